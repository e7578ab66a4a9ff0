/*
 * Phone screen for writing or editing a note on an article. Ads are turned off before the base
 * onCreate. The article and any existing note come from the intent and go to
 * EditArticleNoteFragment. A toolbar menu item asks that fragment to save.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.EditArticleNoteFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticleNote;

public class ArticleNoteSmartphoneActivity extends BaseBackActivity {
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
    private EditArticleNoteFragment mEditArticleNoteFragment;

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is in place while the base onCreate runs.
        disableAdv(true);

        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.add_note_title));

        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);
        // If the intent has no note under this key, null is passed to the fragment.
        mFavouriteArticleNote = (FavouriteArticleNote) getIntent().getExtras().getSerializable(FAVOURITE_ARTICLE_NOTE_KEY);

        if(savedInstanceState==null) {
            // Kept in a field so onOptionsItemSelected can call saveNote on it.
            mEditArticleNoteFragment = EditArticleNoteFragment.newInstance(mFavouriteArticleNote, mArticle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mEditArticleNoteFragment).commit();
        } else {
            // the fragment is restored by the fragment manager after a recreation
            mEditArticleNoteFragment = (EditArticleNoteFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    //----------------------------------------------------------------------------------------------
    // ACTION BAR
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On tablets no save item is inflated, yet true is still returned so the menu is shown.
        if(!isTablet) {
            getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Saving is left to the fragment. The field is set in both onCreate branches before any
        // menu click can arrive.
        if(item.getItemId()==R.id.edit_note_item) {
            mEditArticleNoteFragment.saveNote();
            handled = true;
        } else {
            // Other items, such as navigation back, go to the base class.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
