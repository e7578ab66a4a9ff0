/*
 * Shows a phone screen where an article is filed under a favourite category. The article and the
 * category come from the launching intent and go to AddFavouritesPhoneFragment, which fills the
 * content frame. The toolbar title is the "select category" string.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.AddFavouritesPhoneFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteCategory;

public class AddFavouritesPhoneActivity extends BaseBackActivity {
    //----------------------------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------------------------
    public static final String ARTICLE_KEY = "article_key";
    public static final String CATEGORY_KEY = "category_key";

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultToolbarTitle(getString(R.string.select_category));

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and replacing it here would swap the restored instance for a new one.
        if(savedInstanceState==null) {
            final Article article = (Article) getIntent().getSerializableExtra(ARTICLE_KEY);
            // Either extra may be missing from the intent. getSerializableExtra then returns null,
            // and that null is passed on to the fragment.
            final FavouriteCategory favouriteCategory = (FavouriteCategory) getIntent().getSerializableExtra(CATEGORY_KEY);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, AddFavouritesPhoneFragment.newInstance(article, favouriteCategory)).commit();
        }
    }
}
