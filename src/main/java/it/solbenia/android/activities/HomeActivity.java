/*
 * On first creation it shows the menu on phones or the home page on tablets, starts
 * UpdateDbService, schedules three reminder alarms and opens any VIEW link in the launching
 * intent; intents delivered later to the running instance go through onNewIntent. A link's path is
 * resolved by ArticleByUrlRequest, and the listener opens either the article detail or the
 * section's article list. A successful database update replaces the content fragment so it
 * reloads. The interstitial factory is built on demand by createInterstitial and released in
 * onDestroy.
 */
package it.solbenia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mngads.MNGAdsFactory;
import com.mngads.listener.MNGInterstitialListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseLogoActivity;
import it.solbenia.android.fragments.HomeFragment;
import it.solbenia.android.fragments.MenuFragment;
import it.solbenia.android.models.response.SearchByUrlArticleResponse;
import it.solbenia.android.receivers.AlarmReceiver;
import it.solbenia.android.services.UpdateDbService;
import it.solbenia.android.spice.request.ArticleByUrlRequest;
import it.solbenia.android.utils.PreferenceUtils;

import java.util.Calendar;

/**
 * Launcher screen: the menu on phones, the home page beside the side menu on tablets. It starts the
 * automatic database update, re-arms the reminder alarms and opens links to the site.
 */
public class HomeActivity extends BaseLogoActivity implements MNGInterstitialListener {

    /**
     * When the current intent carries this extra as true, back finishes this activity and those
     * below it with the same affinity instead of only this one.
     */
    public static final String FLAG_CLOSE_APP = "flag_close_app";

    /**
     * Days from now of the reminder alarms in slots 0, 1 and 2.
     */
    private static final int[] ALARM_DAYS = {3, 7, 15};

    /**
     * Null until the first createInterstitial call, then reused by later calls.
     */
    private MNGAdsFactory mInterstitialFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Startup work runs only on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) {
            showContent();

            // The result comes back through BaseActivity's UpdateDownloadReceiver.
            startService(new Intent(this, UpdateDbService.class));

            setReminderAlarms();

            openLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps flag_close_app current for onBackPressed.
        setIntent(intent);
        openLink(intent);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(FLAG_CLOSE_APP, false)) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDbUpdateSuccess() {
        super.onDbUpdateSuccess();
        // A new fragment requests its data again, so the updated database is shown.
        showContent();
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialFactory != null) {
            mInterstitialFactory.releaseMemory();
        }
        super.onDestroy();
    }

    private void showContent() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, isTablet ? HomeFragment.newInstance() : MenuFragment.newInstance())
                .commit();
    }

    /**
     * Re-arms the three reminders from now; CheckAlarmAtStartupBroadcastReceiver restores them after a reboot.
     */
    private void setReminderAlarms() {
        // Example: slot 1 fires at now plus 7 days in milliseconds; each time is also saved in
        // preferences under its slot's key, so the alarm can be set again later.
        long now = Calendar.getInstance().getTimeInMillis();
        for (int i = 0; i < ALARM_DAYS.length; i++) {
            long time = now + ALARM_DAYS[i] * AlarmReceiver.MILLISECONDI_IN_UN_GIORNO;
            AlarmReceiver.setAlarm(this, time, i);
            PreferenceUtils.setAlarm(this, time, PreferenceUtils.getAlarmKeyPref(i));
        }
    }

    /**
     * A VIEW link to the site opens the article or the section stored under the link's path.
     */
    private void openLink(Intent intent) {
        // Only VIEW intents carrying a URI start a lookup; any other intent, such as a plain
        // launch, is ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // Only the URI path is sent, so the scheme, host and query string are dropped.
            mLocalSpiceManager.execute(new ArticleByUrlRequest(intent.getData().getPath()), new ArticleByUrlRequestListener());
        }
    }

    private class ArticleByUrlRequestListener implements RequestListener<SearchByUrlArticleResponse> {

        /**
         * A failed lookup is ignored and the current screen stays.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(SearchByUrlArticleResponse res) {
            // An article wins when the response carries both; when neither is set nothing opens.
            if (res.article != null) {
                Intent intent = new Intent(HomeActivity.this, ArticleDetailActivity.class);
                intent.putExtra(ArticleDetailActivity.KEY_ARTICLE, res.article);
                startActivity(intent);
            } else if (res.section != null) {
                Intent intent = new Intent(HomeActivity.this, SubsectionsArticlesActivity.class);
                intent.putExtra(SubsectionsArticlesActivity.KEY_CURRENT_SECTION, res.section);
                startActivity(intent);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // INTERSTITIAL
    //----------------------------------------------------------------------------------------------

    public void createInterstitial() {
        // The placement id is picked once by device type, when the factory is first built; later
        // calls only request a new interstitial.
        if (mInterstitialFactory == null) {
            mInterstitialFactory = new MNGAdsFactory(this);
            mInterstitialFactory.setInterstitialListener(this);
            if (isTablet)
                mInterstitialFactory.setPlacementId("/YOUR_TABLET_PLACEMENT_ID/interstitial");
            else
                mInterstitialFactory.setPlacementId("/YOUR_PHONE_PLACEMENT_ID/interstitial");
        }
        mInterstitialFactory.createInterstitial();
    }

    @Override
    public void interstitialDidLoad() {
        // The three listener callbacks only log the ad's progress.
        Log.d("GustissiomoADV", "interstitial did load");
    }

    @Override
    public void interstitialDidFail(Exception adsException) {
        Log.e("GustissiomoADV", "interstitial did fail :" + adsException.toString());
    }

    @Override
    public void interstitialDisappear() {
        Log.d("GustissiomoADV", "interstitial did disappear");
    }
}
