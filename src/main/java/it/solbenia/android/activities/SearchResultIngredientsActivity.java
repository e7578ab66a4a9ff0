package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.GenericArticleGridFragment;
import it.solbenia.android.models.Article;

import java.util.ArrayList;

/**
 * On a fresh start, builds a GenericArticleGridFragment from the ingredient articles passed in the
 * intent and puts it into the content frame. On recreation the restored fragment stays in place
 * and mSelectedIngredients remains null.
 */
public class SearchResultIngredientsActivity extends BaseBackActivity {

    public static final String KEY_SELECTED_INGREDIENTS = "key_selected_ingredients";

    private ArrayList<Article> mSelectedIngredients;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) {

            // Unchecked cast from the serializable extra; null if the extra is missing.
            mSelectedIngredients = (ArrayList<Article>) getIntent().getSerializableExtra(KEY_SELECTED_INGREDIENTS);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, GenericArticleGridFragment.newInstanceWithIngredients(mSelectedIngredients))
                    .commit();
        }

    }
}
