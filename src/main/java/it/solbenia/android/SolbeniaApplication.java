package it.solbenia.android;

import android.app.Application;

import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mngads.MNGAdsFactory;

import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.utils.PreferenceUtils;

/**
 * Application singleton: gives access to the two database helpers, the analytics tracker, the
 * screen timeout setting and the section name used in analytics screen names.
 */
public class SolbeniaApplication extends Application {

    private static final String MNG_APP_ID = "local-ads-app-id";
    private static final String APPTENTIVE_API_KEY = "local-feedback-api-key";
    private static final String GA_TRACKING_ID = "UA-LOCAL-1";

    private static SolbeniaApplication sInstance;

    private Tracker mTracker;
    /**
     * Name of the section being browsed; null when none is set.
     */
    private String mSection;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // BaseActivity loads the banner once the ad SDK is ready.
        MNGAdsFactory.initialize(this, MNG_APP_ID);

        Apptentive.register(this, APPTENTIVE_API_KEY);

        mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
    }

    public static SolbeniaApplication getInstance() {
        return sInstance;
    }

    public static OrmHelper getOrmHelper() {
        return OrmHelper.getInstance(sInstance);
    }

    public static OrmHelperFavourites getmOrmHelperFavourites() {
        return OrmHelperFavourites.getInstance(sInstance);
    }

    public Tracker getGoogleAnalyticsTracker() {
        return mTracker;
    }

    public boolean isScreenTimeOutEnabled() {
        return PreferenceUtils.getScreenTimeOutEnabled(this);
    }

    public void setScreenTimeOutEnabled(boolean enabled) {
        PreferenceUtils.setScreenTimeOutEnabled(this, enabled);
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        mSection = section;
    }

    public void resetSection() {
        mSection = null;
    }
}
