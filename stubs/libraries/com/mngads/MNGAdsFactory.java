// Stand-in for the MNG ads SDK factory (com.mngads), which cannot be had here: it initialises at
// once and answers every banner, in-feed and interstitial request that no ad is available.
package com.mngads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mngads.listener.MNGAdsSDKFactoryListener;
import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGInfeedListener;
import com.mngads.listener.MNGInterstitialListener;
import com.mngads.util.MNGFrame;

public class MNGAdsFactory {

    private static boolean sInitialized;
    private static MNGAdsSDKFactoryListener sFactoryListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlacementId;
    private boolean mBusy;
    private MNGBannerListener mBannerListener;
    private MNGInfeedListener mInfeedListener;
    private MNGInterstitialListener mInterstitialListener;

    public MNGAdsFactory(Context context) {
    }

    public static void initialize(Context context, String appId) {
        sInitialized = true;
        if (sFactoryListener != null) {
            sFactoryListener.onMNGAdsSDKFactoryDidFinishInitializing();
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Told when initialize finishes; callers set it only while the SDK is not yet initialised.
     */
    public static void setMNGAdsSDKFactoryListener(MNGAdsSDKFactoryListener listener) {
        sFactoryListener = listener;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerListener(MNGBannerListener listener) {
        mBannerListener = listener;
    }

    public void setInfeedListener(MNGInfeedListener listener) {
        mInfeedListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    public boolean isBusy() {
        return mBusy;
    }

    public boolean createBanner(MNGFrame frame) {
        return request(new Runnable() {
            @Override
            public void run() {
                if (mBannerListener != null) mBannerListener.bannerDidFail(noAd());
            }
        });
    }

    public boolean createInfeed(MNGFrame frame) {
        return request(new Runnable() {
            @Override
            public void run() {
                if (mInfeedListener != null) mInfeedListener.infeedDidFail(noAd());
            }
        });
    }

    public boolean createInterstitial() {
        return request(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialListener != null) mInterstitialListener.interstitialDidFail(noAd());
            }
        });
    }

    /**
     * Drops the listeners and any answer still queued.
     */
    public void releaseMemory() {
        mHandler.removeCallbacksAndMessages(null);
        mBusy = false;
        mBannerListener = null;
        mInfeedListener = null;
        mInterstitialListener = null;
    }

    /**
     * Starts a request unless one is running; its answer is posted to the main thread.
     */
    private boolean request(final Runnable answer) {
        if (mBusy) return false;
        mBusy = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBusy = false;
                answer.run();
            }
        });
        return true;
    }

    private Exception noAd() {
        return new Exception("No ad available for placement " + mPlacementId);
    }
}
