package it.zenvolio.handroix.interfaces;

import android.content.Context;

/**
 * Lifecycle callbacks an HdxBaseFragment forwards to each proxy added with addProxy.
 */
public interface HdxFragmentProxyInterface {
    void onAttach(Context context);

    void onDetach();

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
