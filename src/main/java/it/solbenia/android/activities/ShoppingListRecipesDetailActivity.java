/*
 * Hosts the shopping-list recipes detail screen as a back-navigation activity with ads turned off,
 * a fixed toolbar title and one detail fragment in the content frame.
 */
package it.solbenia.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.ShoppingListRecipesDetailFragment;

public class ShoppingListRecipesDetailActivity extends BaseBackActivity {

    private static final String TAG = ShoppingListRecipesDetailActivity.class.getSimpleName();

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ShoppingListRecipesDetailActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because BaseActivity.onCreate reads this flag when it
        // decides whether to load a banner.
        disableAdv(true);
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.lbl_recipes_on_the_list));

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, ShoppingListRecipesDetailFragment.newInstance())
                    .commit();
        }
    }
}
