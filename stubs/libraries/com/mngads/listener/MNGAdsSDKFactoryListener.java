// Stand-in for the MNG ads SDK (com.mngads): told when the SDK has initialised.
package com.mngads.listener;

public interface MNGAdsSDKFactoryListener {
    void onMNGAdsSDKFactoryDidFinishInitializing();
}
