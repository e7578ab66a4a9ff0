// Stand-in for the MNG ads SDK (com.mngads): answers of a banner request.
package com.mngads.listener;

import android.view.View;

import com.mngads.util.MNGFrame;

public interface MNGBannerListener {
    void bannerDidLoad(View adView, int preferredHeightDP);

    void bannerDidFail(Exception adsException);

    void bannerResize(MNGFrame resizingFrame);
}
