/*
 * Fragment proxy that owns the same two SpiceManagers as the activity helper and starts and stops
 * them in the fragment's onStart and onStop. newInstance registers it with the fragment through
 * addProxy. setupNetwork must be called before onStart is forwarded. The managers start with
 * mContext, which comes from the constructor or from onAttach and is cleared by onDetach.
 */
package it.zenvolio.handroix.network.helpers;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;

import it.zenvolio.handroix.fragments.HdxBaseFragment;
import it.zenvolio.handroix.interfaces.HdxFragmentProxyInterface;
import it.zenvolio.handroix.network.services.LocalSpiceService;
import it.zenvolio.handroix.network.services.UncachedSpiceService;

public class HdxFragmentNetworkHelper implements HdxFragmentProxyInterface {
    private HdxBaseFragment mFragment;
    /**
     * Static and overwritten by each newInstance call, so it keeps only the last helper and its
     * fragment.
     */
    private static HdxFragmentNetworkHelper mInstance;
    private SpiceManager mLocalSpiceManager;
    private SpiceManager mUncachedSpiceManager;
    private Context mContext;

    public static HdxFragmentNetworkHelper newInstance(Context context, HdxBaseFragment fragment) {
        mInstance = new HdxFragmentNetworkHelper(context, fragment);
        mInstance.mFragment.addProxy(mInstance);
        return mInstance;
    }

    private HdxFragmentNetworkHelper(Context context, HdxBaseFragment fragment) {
        mFragment = fragment;
        mContext = context;
    }

    // ensure to setup Network early in your implementation!
    public void setupNetwork() {
        mLocalSpiceManager = new SpiceManager(LocalSpiceService.class);
        mUncachedSpiceManager = new SpiceManager(UncachedSpiceService.class);
    }

    // Network Manager helpers
    public SpiceManager getLocalSpiceManager() {
        return mLocalSpiceManager;
    }

    public SpiceManager getUncachedSpiceManager() {
        return mUncachedSpiceManager;
    }

    @Override
    public void onAttach(Context context) {
        // A context set in the constructor is kept; onAttach fills it only when it is absent, for
        // example after onDetach.
        if(mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference means a later onStart has no context until onAttach runs again.
        mContext = null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        if (!mLocalSpiceManager.isStarted()) {
            // If onStart arrives after onDetach without a new onAttach, mContext is null here.
            mLocalSpiceManager.start(mContext);
        }
        if (!mUncachedSpiceManager.isStarted()) {
            mUncachedSpiceManager.start(mContext);
        }
    }

    @Override
    public void onStop() {
        // Only started managers are asked to stop, so repeated onStop calls are harmless.
        if (mLocalSpiceManager.isStarted()) {
            mLocalSpiceManager.shouldStop();
        }
        if (mUncachedSpiceManager.isStarted()) {
            mUncachedSpiceManager.shouldStop();
        }
    }

}
