/*
 * Sends Google Analytics hits through the tracker held by the application singleton: screen views
 * by name, and events whose fields are all optional. Each hit is logged to logcat first. Both send
 * methods lock on the class, so one call's tracker updates and send finish before another call
 * starts. generateScreenName builds the screen name used for an article.
 */
package it.solbenia.android.utils;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.models.Article;

public class GoogleAnalyticsUtil {

    public static synchronized void sendScreenName(String screenName){
        Log.d("GoogleAnalytics", " + ScreenName: " + screenName);
        Tracker t = SolbeniaApplication.getInstance().getGoogleAnalyticsTracker();

        // setScreenName stays on the tracker, so later hits from the same tracker also carry this
        // name.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static synchronized void sendEventAction(String category, String action, String label, Long value) {

        Log.d("GoogleAnalytics", " * EVENT - category:" + category +
                " - action:" + action +
                " - label:" + label +
                " - value:" + value
        );

        // Get tracker.
        Tracker t = SolbeniaApplication.getInstance().getGoogleAnalyticsTracker();

        // Only non-null arguments are set, and a null field is left off the hit.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        if(category!=null ){
            eventBuilder.setCategory(category);
        }

        if(action!=null ){
            eventBuilder.setAction(action);
        }

        if(label!=null){
            eventBuilder.setLabel(label);
        }

        if(value!=null){
            eventBuilder.setValue(value);
        }

        t.send(eventBuilder.build());
    }

    public static String generateScreenName(Article article) {
        String screenName = "";

        // The article URL wins when present. Otherwise the name is built from tipo, the current
        // section when one is set, and titolo. For example, tipo "r", section "s" and titolo "t"
        // give "r/s/t.htm", and with no section they give "r/t.htm".
        if(article.url != null) {
            screenName = article.url;
        } else{
            String sezione = SolbeniaApplication.getInstance().getSection();
            if (sezione != null) {
                screenName = article.tipo + "/" + sezione + "/" + article.titolo + ".htm";
            } else {
                screenName = article.tipo + "/" + article.titolo + ".htm";
            }
        }

        return screenName;
    }
}
