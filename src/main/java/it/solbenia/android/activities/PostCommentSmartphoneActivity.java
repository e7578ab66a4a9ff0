/*
 * Phone screen hosting PostCommentFragment for the article passed under KEY_ARTICLE, with ads
 * turned off. The fragment is created on first start and found again in the content frame after
 * recreation, and the toolbar's send item calls its checkErrorAndPostComment.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.PostCommentFragment;
import it.solbenia.android.models.Article;

/**
 * Phone host for PostCommentFragment. The toolbar send item hands the work to the fragment.
 */
public class PostCommentSmartphoneActivity extends BaseBackActivity {

    public static final String KEY_ARTICLE = "key_article";

    private Article mArticle;
    private PostCommentFragment mPostCommentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set while the base classes run
        // their own onCreate.
        disableAdv(true);

        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.toolbar_title_post_comment));

        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);

        if (savedInstanceState == null) {
            mPostCommentFragment = PostCommentFragment.newInstance(mArticle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mPostCommentFragment).commit();
        } else {
            mPostCommentFragment = (PostCommentFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On tablets the send item is not inflated; true is still returned so the menu is shown.
        if (!isTablet) {
            getMenuInflater().inflate(R.menu.menu_post_comment, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.send_comment_item) {
            // mPostCommentFragment is set in onCreate either way, from a new instance or from the
            // restored content frame.
            mPostCommentFragment.checkErrorAndPostComment();
            handled = true;
        } else {
            // Any other item is left to the base class, whose answer is returned.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
