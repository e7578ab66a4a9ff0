/*
 * Hosts the comment-posting screen for one article in a dialog-style activity. onCreate reads the
 * Article from the launching intent under KEY_ARTICLE and, on a fresh start only, puts a
 * PostCommentFragment built from it into the content frame. The four database-update callbacks
 * overridden from the base class have empty bodies.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseDialogActivity;
import it.solbenia.android.fragments.PostCommentFragment;
import it.solbenia.android.models.Article;

public class PostCommentTabletActivity extends BaseDialogActivity {

    public static final String KEY_ARTICLE = "key_article";

    private Article mArticle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null when the intent has no extras, so the launcher must always put
        // the article under KEY_ARTICLE.
        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);

        // On recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, PostCommentFragment.newInstance(mArticle))
                    .commit();
        }

    }

    @Override
    public void onDbUpdateSuccess() {

    }

    @Override
    public void onDbUpdateNoChanges() {

    }

    @Override
    public void onDbUpdateFail() {

    }

    @Override
    public void onNotEnoughSpaceFail() {

    }
}
