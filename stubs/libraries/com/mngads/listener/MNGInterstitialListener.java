// Stand-in for the MNG ads SDK (com.mngads): answers of an interstitial request.
package com.mngads.listener;

public interface MNGInterstitialListener {
    void interstitialDidLoad();

    void interstitialDidFail(Exception e);

    void interstitialDisappear();
}
