/*
 * Shows SettingsFragment under the settings title and offers launchPaymentFlow, which starts an
 * in-app purchase and, when it completes, stores the remove-ads flag in preferences. Both outcomes
 * are reported with a long toast.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseFirstLevelActivity;
import it.solbenia.android.fragments.SettingsFragment;
import it.solbenia.android.utils.PreferenceUtils;

/**
 * Top-level settings screen. It also runs the in-app purchase that removes the ads.
 */
public class SettingsActivity extends BaseFirstLevelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.toolbar_title_settings));

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, SettingsFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Starts the purchase of sku; only a completed purchase is recorded.
     */
    public void launchPaymentFlow(String payload, String sku) {
        // The listener's sku parameter hides the method's sku; the outcome depends only on
        // purchased.
        InAppBilling.launchPurchaseFlow(this, sku, payload, new InAppBilling.Listener() {
            @Override
            public void onPurchaseFinished(String sku, boolean purchased) {
                if (purchased) {
                    // The flag is written before the toast, and nothing is written when the
                    // purchase did not complete.
                    PreferenceUtils.setHasRemoveAdsSubscription(SettingsActivity.this, true);
                    Toast.makeText(SettingsActivity.this, R.string.remove_ads_purchased, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SettingsActivity.this, R.string.remove_ads_not_purchased, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
