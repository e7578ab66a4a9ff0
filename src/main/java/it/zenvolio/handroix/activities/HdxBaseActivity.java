/*
 * Runs each lifecycle, result, permission and menu callback on the activity's own super first,
 * then on every registered proxy in the order they were added. The activity also owns one loading
 * overlay. setupLoadingFragment stores the id of the container view, showLoading builds the
 * overlay on first use and attaches it to that container, and hideLoading only hides it, so the
 * same view is reused.
 */
package it.zenvolio.handroix.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import it.zenvolio.handroix.interfaces.HdxActivityProxyInterface;

/**
 * Activity that forwards its lifecycle to the added proxies and shows a progress overlay in the
 * container given to setupLoadingFragment.
 */
public class HdxBaseActivity extends AppCompatActivity {

    /**
     * Nothing removes entries. A proxy added twice receives every callback twice.
     */
    private final List<HdxActivityProxyInterface> mProxies = new ArrayList<>();
    /**
     * Stays 0 until setupLoadingFragment runs. showLoading looks up its container by this id, so
     * the id must be set before the first call.
     */
    private int mLoadingContainerId;
    /**
     * Created on the first showLoading and kept for the activity's lifetime.
     */
    private FrameLayout mLoadingView;

    /**
     * A proxy added after super.onCreate has returned gets no onCreate call. It is still called
     * for every later callback.
     */
    public void addProxy(HdxActivityProxyInterface proxy) {
        mProxies.add(proxy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Proxies run after super, so they see an activity that has already finished its own
        // creation step.
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (HdxActivityProxyInterface proxy : mProxies) {
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        for (HdxActivityProxyInterface proxy : mProxies) {
            handled |= proxy.onOptionsItemSelected(item);
        }
        // Because |= does not short-circuit, every proxy is asked even after one has returned
        // true. super handles the item only when no proxy did. For example, results false and true
        // give true, and super is skipped.
        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * The overlay is added to the view with this id when showLoading is first called.
     */
    public void setupLoadingFragment(int containerId) {
        mLoadingContainerId = containerId;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new FrameLayout(this);
            // Clickable, so touches do not reach the views below while loading.
            mLoadingView.setClickable(true);
            mLoadingView.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // A later setContentView may have removed the overlay from the container.
        ViewGroup container = (ViewGroup) findViewById(mLoadingContainerId);
        // If the overlay already sits in this container, nothing moves. If it is in another
        // parent, for example a view replaced by a later setContentView, it is detached first,
        // because addView throws for a view that already has a parent.
        if (mLoadingView.getParent() != container) {
            if (mLoadingView.getParent() != null) {
                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            }
            container.addView(mLoadingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Moves the overlay above any children added to the container after it.
        mLoadingView.bringToFront();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            // GONE keeps the overlay in its container for the next showLoading. A call before any
            // showLoading does nothing.
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
