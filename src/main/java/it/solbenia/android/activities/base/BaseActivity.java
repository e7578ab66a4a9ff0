/*
 * Base for the app's activities: it sets the framed layout, gets the local and uncached spice
 * managers from a network helper, tracks which app section the user is in, and loads a banner ad
 * once the ads SDK has initialized. The section travels to other activities as an intent extra
 * added in startActivity, and it survives recreation through onSaveInstanceState. While resumed,
 * the activity listens for database-update broadcasts and is registered on the event bus. The
 * receiver maps each broadcast to one of four abstract callbacks that subclasses implement.
 */
package it.solbenia.android.activities.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mngads.MNGAdsFactory;
import com.mngads.listener.MNGAdsSDKFactoryListener;
import com.mngads.listener.MNGBannerListener;
import com.mngads.util.MNGFrame;
import com.octo.android.robospice.SpiceManager;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.services.UpdateDbService;
import it.zenvolio.handroix.activities.HdxBaseActivity;
import it.zenvolio.handroix.network.helpers.HdxActivityNetworkHelper;
import it.zenvolio.handroix.providers.HdxBusProvider;
import it.zenvolio.handroix.utils.HdxUiUtility;

public abstract class BaseActivity extends HdxBaseActivity implements MNGBannerListener {

    /**
     * Key for both the intent extra and the saved-state entry that hold mySection.
     */
    public static final String KEY_APP_SECTION = "key_app_section";

    /**
     * Set in onCreate from the network helper, so it is null until super.onCreate has run;
     * subclasses and their request listeners use it directly.
     */
    public SpiceManager mLocalSpiceManager;
    protected SpiceManager mUncachedSpiceManager;
    private UpdateDownloadReceiver mUpdateDownloadReceiver;
    private IntentFilter filter;
    public boolean isTablet;
    /**
     * Lazily computed cache; null means the device has not been measured yet.
     */
    private Boolean isLowPerformanceDevice;

    public enum APP_SECTION {NEW_THIS_WEEK, SEARCH, RECIPES, INGREDIENTS, FAVOURITES, SETTINGS, SHOPPING_LIST}

    protected MNGAdsFactory mngAdsFactory;

    /**
     * Defaults to NEW_THIS_WEEK when neither the saved state nor the intent supplies a section.
     */
    public APP_SECTION mySection = APP_SECTION.NEW_THIS_WEEK;

    private HdxActivityNetworkHelper mHdxActivityNetworkHelper;

    private boolean mIsAdvDisabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);
        mHdxActivityNetworkHelper = HdxActivityNetworkHelper.newInstance(this);
        mHdxActivityNetworkHelper.setupNetwork();
        mLocalSpiceManager = mHdxActivityNetworkHelper.getLocalSpiceManager();
        mUncachedSpiceManager = mHdxActivityNetworkHelper.getUncachedSpiceManager();

        setupLoadingFragment(android.R.id.content);

        // Only broadcasts with this action and the default category reach the receiver, which is
        // registered in onResume.
        filter = new IntentFilter(UpdateDownloadReceiver.PROCESS_RESPONSE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mUpdateDownloadReceiver = new UpdateDownloadReceiver();

        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Saved state takes precedence over the intent, so a section restored after recreation is
        // not overwritten by the launching extra.
        if (savedInstanceState != null) {
            mySection = (APP_SECTION) savedInstanceState.getSerializable(KEY_APP_SECTION);
        } else if (getIntent() != null) {
            mySection = (APP_SECTION) getIntent().getSerializableExtra(KEY_APP_SECTION);
        }

        if (mySection == null) {
            mySection = APP_SECTION.NEW_THIS_WEEK;
        }

        // Dialog activities and activities that disabled ads get no banner
        if (!(this instanceof BaseDialogActivity) && !mIsAdvDisabled) {
            // If the SDK is still initializing, the banner is loaded from its finish callback
            // instead.
            if (MNGAdsFactory.isInitialized()) {
                loadBanner();
            } else {
                MNGAdsFactory.setMNGAdsSDKFactoryListener(
                        new MNGAdsSDKFactoryListener() {

                            @Override
                            public void onMNGAdsSDKFactoryDidFinishInitializing() {
                                loadBanner();
                            }
                        }
                );
            }
        }
    }

    /**
     * Creates the ads factory for this activity and requests a banner sized in dp. Any exception
     * is printed and swallowed, so a failed ad setup leaves the activity running without a banner.
     */
    private void loadBanner() {
        try {
            // prepare mng banner adv
            mngAdsFactory = new MNGAdsFactory(this);
            mngAdsFactory.setBannerListener(this);
            if (isTablet)
                mngAdsFactory.setPlacementId("/YOUR_TABLET_PLACEMENT_ID/banner");
            else
                mngAdsFactory.setPlacementId("/YOUR_PHONE_PLACEMENT_ID/banner");

            // The width is the screen width minus the side menu width, in pixels; for example, a
            // 1080 px screen with a 240 px menu gives 840 px.
            int bannerWidth = HdxUiUtility.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.sideMenuWidth);

            if (!mngAdsFactory.isBusy()) {
                // Both sizes go from pixels to dp and are truncated to int.
                mngAdsFactory.createBanner(
                        new MNGFrame((int) pxToDp(findViewById(R.id.banner_frame), bannerWidth),
                                (int) pxToDp(findViewById(R.id.banner_frame), getResources().getDimensionPixelSize(R.dimen.adv_banner_height))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by the density relative to the 160 dpi baseline; for example, 840 px at 480 dpi
     * gives 840 / 3 = 280 dp.
     */
    private float pxToDp(View v, float px) {
        float deviceDensity = v.getResources().getDisplayMetrics().densityDpi;
        float pixelsPerOneDp = deviceDensity / 160f;
        return px / pixelsPerOneDp;
    }

    /**
     * Check if the device is of low performance, i.e. it has less than
     * 1 GB of total RAM
     */
    private boolean isLowPerformanceDevice() {
        // The check runs once, and later calls return the cached value.
        if (isLowPerformanceDevice == null) {
            // Default to low performing for safety
            isLowPerformanceDevice = true;
            // MemoryInfo.totalMem is read only from Jelly Bean on; older devices keep the
            // low-performance default.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                // Dividing bytes by 2^20 gives whole megabytes; for example, 805306368 bytes is
                // 768 MB, which is below 1024 and counts as low performance.
                long totalRAM = mi.totalMem / 0x100000L;
                isLowPerformanceDevice = totalRAM < 1024;
            }
        }

        return isLowPerformanceDevice;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false regardless of the parent's result lets the system keep dispatching the
        // item, for example to fragments.
        super.onOptionsItemSelected(item);

        return false;
    }

    /**
     * Show the loading progress indicator
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Wrapper function that shows the loading progress indicator if the current
     * device is of low performance
     */
    public void showLoadingIfLowPerf() {
        if (isLowPerformanceDevice()) {
            // Check if activity is not finishing or isn't in the process of being destroyed
            if (!this.isFinishing() && !this.isChangingConfigurations()) {
                super.showLoading();
            }
        }
    }

    /**
     * Hide the loading progress indicator
     */
    @Override
    public void hideLoading() {
        // Check if activity is not finishing or isn't in the process of being destroyed
        if (!this.isFinishing() && !this.isChangingConfigurations()) {
            super.hideLoading();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and undone in onPause, so update broadcasts are handled only
        // while the activity is in the foreground.
        registerReceiver(mUpdateDownloadReceiver, filter);

        HdxBusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and that case is ignored.
        try {
            unregisterReceiver(mUpdateDownloadReceiver);
        } catch (IllegalArgumentException ex) {
            // do nothing
        }

        HdxBusProvider.getBus().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        // Stores the section so that onCreate can restore it after recreation.
        icicle.putSerializable(KEY_APP_SECTION, mySection);
    }

    @Override
    public void startActivity(Intent intent) {

        // Only explicit intents aimed at this app's own package carry the current section along;
        // implicit or external intents are left unchanged.
        if (intent.getComponent() != null) {
            if (intent.getComponent().getPackageName().equalsIgnoreCase(getApplicationContext().getPackageName())) {
                intent.putExtra(KEY_APP_SECTION, mySection);
            }
        }

        super.startActivity(intent);
    }

    /**
     * Starts the activity in the given section instead of the current one; it calls the superclass
     * directly, so the package check in the override above is skipped.
     */
    public void startActivity(Intent intent, APP_SECTION pSection) {
        intent.putExtra(KEY_APP_SECTION, pSection);

        super.startActivity(intent);
    }

    /**
     * Called by UpdateDownloadReceiver when the update result code is 200.
     */
    public abstract void onDbUpdateSuccess();

    public abstract void onDbUpdateFail();

    public abstract void onNotEnoughSpaceFail();

    public abstract void onDbUpdateNoChanges();

    /**
     * Takes effect only if called before BaseActivity.onCreate, where the flag decides whether a
     * banner is loaded.
     */
    public void disableAdv(boolean value) {
        mIsAdvDisabled = value;
    }

    @Override
    protected void onDestroy() {
        // The factory exists only if a banner load was attempted.
        if (mngAdsFactory != null) {
            mngAdsFactory.releaseMemory();
        }

        super.onDestroy();
    }

    @Override
    public void bannerDidLoad(View adView, int preferredHeightDP) {
        // Shows the frame and pins the ad to its bottom before adding it; if the layout has no
        // banner frame, the ad is not added.
        RelativeLayout bannerFrame = (RelativeLayout) findViewById(R.id.banner_frame);
        if (bannerFrame != null) {
            bannerFrame.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerFrame.addView(adView);
        }
    }

    /**
     * This method is called when banner fail to load
     *
     * @param adsException Exception thrown by the factory
     */
    @Override
    public void bannerDidFail(Exception adsException) {
        Log.e("GustissiomoADV", "banner did fail :" + adsException.toString());
        RelativeLayout bannerFrame = (RelativeLayout) findViewById(R.id.banner_frame);
        if (bannerFrame != null) {
            // Hides the frame so that a failed ad takes no space.
            bannerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * This method is called when banner has resized
     *
     * @param resizingFrame New banner frame
     */
    @Override
    public void bannerResize(MNGFrame resizingFrame) {
        Log.d("GustissiomoADV", "Banner did resize w dp " + resizingFrame.getWidth() + " h dp " + resizingFrame.getHeight());
    }

    /**
     * Keeps the screen on while the app setting is enabled and clears the flag otherwise; this
     * class never calls it itself.
     */
    public void setupScreenTimeout() {
        if (SolbeniaApplication.getInstance().isScreenTimeOutEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Checks the extras in a fixed order, so an intent with DOWNLOAD_FAILED true and result 200
     * reports a failure. A space failure is checked next, then the result code. Any other code, or
     * a missing one, triggers no callback.
     */
    public class UpdateDownloadReceiver extends BroadcastReceiver {

        /**
         * Action that the receiver's intent filter matches.
         */
        public static final String PROCESS_RESPONSE = "it.solbenia.android.UpdateDownloadReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(UpdateDbService.DOWNLOAD_FAILED, false)) {
                onDbUpdateFail();
            } else if (intent.getBooleanExtra(UpdateDbService.NOT_ENOUGH_SPACE, false)) {
                onNotEnoughSpaceFail();
            } else if (intent.getIntExtra(UpdateDbService.DB_UPDATE_RESULT, 0) == 200) {
                onDbUpdateSuccess();
            } else if (intent.getIntExtra(UpdateDbService.DB_UPDATE_RESULT, 0) == 201) {
                onDbUpdateNoChanges();
            }
        }

    }

}
