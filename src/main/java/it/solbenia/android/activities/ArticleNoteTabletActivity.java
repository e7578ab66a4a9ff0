/*
 * Tablet, dialog-style screen for writing a note on an article. It reads the same two extras as
 * the phone version and shows EditArticleNoteFragment with them on first creation. The
 * database-update callbacks required by BaseDialogActivity are overridden and do nothing.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseDialogActivity;
import it.solbenia.android.fragments.EditArticleNoteFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticleNote;

public class ArticleNoteTabletActivity extends BaseDialogActivity {
    //----------------------------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------------------------
    public static final String KEY_ARTICLE = "key_article";
    public static final String FAVOURITE_ARTICLE_NOTE_KEY = "favourite_article_note_key";

    //----------------------------------------------------------------------------------------------
    // MEMBERS
    //----------------------------------------------------------------------------------------------
    private Article mArticle;
    private FavouriteArticleNote mFavouriteArticleNote;

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);
        // Null when the intent carries no existing note.
        mFavouriteArticleNote = (FavouriteArticleNote) getIntent().getExtras().getSerializable(FAVOURITE_ARTICLE_NOTE_KEY);

        // After a recreation the fragment manager restores the fragment, so it is added only the
        // first time.
        if(savedInstanceState==null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, EditArticleNoteFragment.newInstance(mFavouriteArticleNote, mArticle)).commit();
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
