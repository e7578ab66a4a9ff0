/*
 * On a fresh start, builds a GenericArticleGridFragment from the list of tag ids passed in the
 * intent and puts it into the content frame. On recreation the restored fragment stays in place
 * and mSelectedTag remains null.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.GenericArticleGridFragment;

import java.util.ArrayList;

public class SearchResultAdvancedActivity extends BaseBackActivity {

    public static final String KEY_SELECTED_TAGS = "key_selected_tags";

    private ArrayList<Integer> mSelectedTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) {

            // Unchecked cast from the serializable extra; null if the extra is missing.
            mSelectedTag = (ArrayList<Integer>) getIntent().getSerializableExtra(KEY_SELECTED_TAGS);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, GenericArticleGridFragment.newInstanceWithTags(mSelectedTag))
                    .commit();
        }



    }
}
