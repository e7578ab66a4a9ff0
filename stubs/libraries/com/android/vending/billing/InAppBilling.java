// Stand-in for in-app billing (Google Play), which cannot be reached here: no purchase can be
// made, so every purchase answers unpaid unless test code replaces the predicate.
package com.android.vending.billing;

import android.app.Activity;

import java.util.function.Predicate;

public class InAppBilling {

    public interface Listener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    public static Predicate<String> purchases = sku -> false;

    public static void launchPurchaseFlow(Activity activity, String sku, String payload, Listener listener) {
        listener.onPurchaseFinished(sku, purchases.test(sku));
    }
}
