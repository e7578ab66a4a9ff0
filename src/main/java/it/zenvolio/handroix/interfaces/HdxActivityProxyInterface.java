/*
 * Every implementer must provide all ten methods, even those it leaves empty, because
 * HdxBaseActivity calls each of them on every proxy.
 */
package it.zenvolio.handroix.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Lifecycle callbacks an HdxBaseActivity forwards to each proxy added with addProxy.
 */
public interface HdxActivityProxyInterface {
    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Return true to mark the item handled. HdxBaseActivity ORs all proxies' results and skips
     * super's handling when any of them is true.
     */
    boolean onOptionsItemSelected(MenuItem item);
}
