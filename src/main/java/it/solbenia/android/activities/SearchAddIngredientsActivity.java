/*
 * Shows the ingredient picker. On a fresh start it reads the list of already selected ingredients
 * from the intent and hands it to a new SearchAddIngredientsFragment; on recreation the fragment
 * manager restores that fragment.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.SearchAddIngredientsFragment;
import it.solbenia.android.models.Article;

import java.util.ArrayList;

public class SearchAddIngredientsActivity extends BaseBackActivity {

    public static final String KEY_SELECTED_INGREDIENTS = "key_selected_ingredients";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.add_ingredients));

        if(savedInstanceState == null) {

            // Unchecked cast from the serializable extra; if the extra is missing, null goes to
            // the fragment as is.
            ArrayList<Article> selectedIngredients = (ArrayList<Article>) getIntent().getSerializableExtra(KEY_SELECTED_INGREDIENTS);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, SearchAddIngredientsFragment.newInstance(selectedIngredients))
                    .commit();
        }

    }
}
