/*
 * Reads the FavouriteCategory from the intent, titles the toolbar with its name and shows its
 * favourite articles in FavouritesArticlesFragment. It keeps a reference to that fragment, created
 * on first start or found again after recreation, so activity results can be passed on to it.
 */
package it.solbenia.android.activities;

import android.content.Intent;
import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.FavouritesArticlesFragment;
import it.solbenia.android.models.FavouriteCategory;

/**
 * Favourite articles of the category passed under KEY_CURRENT_CATEGORY.
 */
public class FavouritesArticlesActivity extends BaseBackActivity {

    public static final String KEY_CURRENT_CATEGORY = "key_current_category";

    private FavouriteCategory mCurrentCategory;
    private FavouritesArticlesFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must hold a FavouriteCategory under KEY_CURRENT_CATEGORY; nothing here
        // handles their absence.
        mCurrentCategory = (FavouriteCategory) getIntent().getExtras().getSerializable(KEY_CURRENT_CATEGORY);

        setDefaultToolbarTitle(mCurrentCategory.nomeCategoria);

        if (savedInstanceState == null) {
            mFragment = FavouritesArticlesFragment.newInstance(mCurrentCategory);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, mFragment)
                    .commit();
        } else {
            // After recreation the restored fragment is looked up in the content frame, so
            // mFragment points at the live instance.
            mFragment = (FavouritesArticlesFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the fragment; the null check covers a frame that holds no
        // fragment.
        if (mFragment != null) mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
