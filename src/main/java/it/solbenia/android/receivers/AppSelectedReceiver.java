/*
 * Sends an analytics event in the sharing category whose action is the component the user picked
 * in the share chooser.
 */
package it.solbenia.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.solbenia.android.R;
import it.solbenia.android.utils.GoogleAnalyticsUtil;

public class AppSelectedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Object objectTargetApp = intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
        // When the chooser reports no component, the action is sent as an empty string instead of
        // null.
        GoogleAnalyticsUtil.sendEventAction(context.getString(R.string.google_analytics_category_condivisione),
                objectTargetApp != null ? objectTargetApp.toString() : "", null, null);
    }
}
