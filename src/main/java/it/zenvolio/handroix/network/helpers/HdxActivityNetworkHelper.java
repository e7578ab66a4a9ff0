/*
 * Activity proxy that owns two RoboSpice SpiceManagers, one bound to LocalSpiceService and one to
 * UncachedSpiceService, and starts and stops them with the activity. newInstance registers the
 * helper through addProxy, so the activity forwards its lifecycle callbacks here. setupNetwork
 * must run before the forwarded onStart, because onStart dereferences both managers. Every other
 * callback does nothing.
 */
package it.zenvolio.handroix.network.helpers;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.octo.android.robospice.SpiceManager;

import it.zenvolio.handroix.activities.HdxBaseActivity;
import it.zenvolio.handroix.interfaces.HdxActivityProxyInterface;
import it.zenvolio.handroix.network.services.LocalSpiceService;
import it.zenvolio.handroix.network.services.UncachedSpiceService;

public class HdxActivityNetworkHelper implements HdxActivityProxyInterface {
    private HdxBaseActivity mActivity;
    /**
     * Static and replaced on every newInstance call, so it refers only to the last helper created
     * and keeps that activity reachable.
     */
    private static HdxActivityNetworkHelper mInstance;
    private SpiceManager mLocalSpiceManager;
    private SpiceManager mUncachedSpiceManager;

    private HdxActivityNetworkHelper(HdxBaseActivity activity) {
        mActivity = activity;
    }

    public static HdxActivityNetworkHelper newInstance(HdxBaseActivity activity) {
        mInstance = new HdxActivityNetworkHelper(activity);
        mInstance.mActivity.addProxy(mInstance);
        return mInstance;
    }

    // ensure to setup Network early in your implementation!
    public void setupNetwork() {
        // The managers are created here rather than in the constructor; calling this again
        // replaces both references.
        mLocalSpiceManager = new SpiceManager(LocalSpiceService.class);
        mUncachedSpiceManager = new SpiceManager(UncachedSpiceService.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStart() {
        // The isStarted checks make repeated onStart calls harmless, and both managers are bound
        // to the activity's context.
        if (!mLocalSpiceManager.isStarted()) {
            mLocalSpiceManager.start(mActivity);
        }
        if (!mUncachedSpiceManager.isStarted()) {
            mUncachedSpiceManager.start(mActivity);
        }
    }

    @Override
    public void onStop() {
        if (mLocalSpiceManager.isStarted()) {
            // shouldStop is called only on a started manager, so a second onStop without a new
            // onStart does nothing.
            mLocalSpiceManager.shouldStop();
        }
        if (mUncachedSpiceManager.isStarted()) {
            mUncachedSpiceManager.shouldStop();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false tells the activity that this helper did not consume the menu item.
        return false;
    }

    // Network Manager helpers
    public SpiceManager getLocalSpiceManager() {
        return mLocalSpiceManager;
    }

    public SpiceManager getUncachedSpiceManager() {return mUncachedSpiceManager;}
}
