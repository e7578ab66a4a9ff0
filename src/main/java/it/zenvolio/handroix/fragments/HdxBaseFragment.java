/*
 * Passes eight Fragment callbacks to every proxy added with addProxy, in the order they were
 * added, each right after the fragment's own super call. onCreate and the view callbacks are not
 * passed on.
 */
package it.zenvolio.handroix.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import it.zenvolio.handroix.interfaces.HdxFragmentProxyInterface;

/**
 * Fragment that forwards its lifecycle to the proxies added with addProxy.
 */
public class HdxBaseFragment extends Fragment {

    /**
     * Nothing removes entries. A proxy added twice receives every callback twice.
     */
    private final List<HdxFragmentProxyInterface> mProxies = new ArrayList<>();

    public void addProxy(HdxFragmentProxyInterface proxy) {
        mProxies.add(proxy);
    }

    /**
     * onAttach comes before onCreate, so a proxy added during onCreate never receives it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onAttach(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onDetach();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onResume();
        }
    }

    @Override
    public void onStart() {
        // onStart and onStop bracket the time the fragment is started, so a proxy sees them in
        // matching pairs.
        super.onStart();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (HdxFragmentProxyInterface proxy : mProxies) {
            proxy.onStop();
        }
    }
}
