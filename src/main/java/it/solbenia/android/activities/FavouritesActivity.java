/*
 * Puts FavouritesCategoriesFragment in the content frame under the favourites toolbar title.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseFirstLevelActivity;
import it.solbenia.android.fragments.FavouritesCategoriesFragment;

/**
 * Top-level favourites screen listing the favourite categories.
 */
public class FavouritesActivity extends BaseFirstLevelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.toolbar_title_favourites));

        // After recreation the fragment manager restores the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, FavouritesCategoriesFragment.newInstance())
                    .commit();
        }
    }
}
