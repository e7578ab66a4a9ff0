/*
 * Shows one article in full. The article from the intent supplies the first title and the id for a
 * robospice request keyed by this activity's hashCode. The ArticleDetailResponse holds the full
 * article, its related articles, the user's note and favourite state. On success mArticle is
 * replaced, a Firebase view action is started and ArticleDetailFragment is shown. Results from the
 * comment, note and favourite screens come back through onActivityResult and are passed to that
 * fragment. onStop ends a Firebase action built again from mArticle.
 */
package it.solbenia.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.ArticleDetailFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteArticleNote;
import it.solbenia.android.models.response.ArticleDetailResponse;
import it.solbenia.android.spice.request.ArticleByIdRequest;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.solbenia.android.utils.Utils;

import java.util.ArrayList;

public class ArticleDetailActivity extends BaseBackActivity {
    //----------------------------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------------------------
    public static final String KEY_ARTICLE = "key_article";
    /**
     * Extra keys read from the result intents handled in onActivityResult.
     */
    public static final String KEY_FAV_ARTICLE = "key_fav_article";
    public static final String KEY_RETURNED_NOTE = "key_returned_note";
    /**
     * These codes tell onActivityResult which screen has returned. CommentsActivity also checks
     * POST_COMMENT_REQ_CODE.
     */
    public static final int POST_COMMENT_REQ_CODE  = 1982;
    public static final int POST_NOTE_REQ_CODE = 1983;
    public static final int ADD_FAV_REQ_CODE = 1984;

    //----------------------------------------------------------------------------------------------
    // MEMBERS
    //----------------------------------------------------------------------------------------------
    private Article mArticle;
    /**
     * Null until a response is shown or a fragment is restored. The note and favourite result
     * cases call it without a null check.
     */
    private ArticleDetailFragment mArticleDetailFragment;

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until the response replaces it, this object supplies the toolbar title, the id for the
        // request and, in getAction, the title and url.
        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);
        setDefaultToolbarTitle(mArticle.titolo);

        if(savedInstanceState==null) {
            enqueGetArticleByIdRequest();
        } else {
            // After recreation the fragment restored by the fragment manager is picked up again, and
            // mArticle stays the one from the intent. With none yet (recreated while loading) the
            // request is made again.
            mArticleDetailFragment = (ArticleDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if(mArticleDetailFragment==null) enqueGetArticleByIdRequest();
        }
    }

    //----------------------------------------------------------------------------------------------
    // SPICE
    //----------------------------------------------------------------------------------------------
    private void enqueGetArticleByIdRequest() {
        // If no request with this response class and hashCode key is pending, the listener's
        // onRequestNotFound starts one.
        mLocalSpiceManager.addListenerIfPending(ArticleDetailResponse.class, Integer.valueOf(hashCode()), new GetArticleByIdRequestListener());
    }

    private class GetArticleByIdRequestListener implements PendingRequestListener<ArticleDetailResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(ArticleDetailResponse res) {
            // A null response shows nothing, and mArticleDetailFragment keeps its current value.
            if(res!=null) {
                // Starts empty so the fragment always receives a non-null list. It is replaced by
                // a copy only when the response has at least one related article.
                ArrayList<Article> articlesRelated = new ArrayList<>();

                mArticle = res.article;

                if(res.articlesRelated != null && res.articlesRelated.size() > 0) {
                    articlesRelated = new ArrayList<>(res.articlesRelated);
                }

                // Must run after mArticle is replaced, since getAction reads the title and url of
                // the loaded article.
                firebaseIndex();

                mArticleDetailFragment = ArticleDetailFragment.newInstance(mArticle, articlesRelated, res.favouriteArticleNote, res.favouriteArticle);
                // commitAllowingStateLoss lets the response replace the fragment even after the
                // state has been saved, where commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mArticleDetailFragment).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestNotFound() {
            // Keyed by the same hashCode that enqueGetArticleByIdRequest looks for.
            ArticleByIdRequest request = new ArticleByIdRequest(mArticle.idArticolo);
            mLocalSpiceManager.execute(request, Integer.valueOf(ArticleDetailActivity.this.hashCode()), -1L, new GetArticleByIdRequestListener());
        }
    }

    //----------------------------------------------------------------------------------------------
    // VIEWS UTILS
    //----------------------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled screen, are ignored. The note and
        // favourite cases need a non-null data intent carrying their extra.
        if(resultCode==Activity.RESULT_OK) {
            switch(requestCode) {
                case POST_COMMENT_REQ_CODE:
                    Utils.showInfoMessage(this, getString(R.string.post_comment_success));
                    break;
                case POST_NOTE_REQ_CODE:
                    final FavouriteArticleNote note = (FavouriteArticleNote) data.getSerializableExtra(KEY_RETURNED_NOTE);
                    mArticleDetailFragment.updateNotes(note);
                    Utils.showInfoMessage(this, getString(R.string.edit_note_success));
                    break;
                case ADD_FAV_REQ_CODE:
                    final FavouriteArticle favouriteArticle = (FavouriteArticle) data.getSerializableExtra(KEY_FAV_ARTICLE);
                    mArticleDetailFragment.updateFavourite(favouriteArticle);
                    Utils.showInfoMessage(this, getString(R.string.add_fav_success));

                    // The analytics label is derived from the current mArticle. It is sent with
                    // the favourites category and the "added" action strings, and the last
                    // argument is null.
                    final String label = GoogleAnalyticsUtil.generateScreenName(mArticle);
                    GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_preferiti), getString(R.string.google_analytics_action_aggiunto), label, null);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupScreenTimeout();
    }

    //----------------------------------------------------------------------------------------------
    // FIREBASE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onStop() {
        // Ends an action built again from the current mArticle, before the base onStop runs.
        FirebaseUserActions.getInstance().end(getAction());
        super.onStop();
    }

    public Action getAction() {
        // Empty strings are used when mArticle is null.
        String title = "";
        String url = "";

        if (mArticle != null) {
            title = mArticle.titolo;
            // A fixed site prefix is joined to the article's relative url. For example, url
            // "/r/42" is appended right after the prefix.
            url = "http://www.recipe-site.example" + mArticle.url;
        }

        return Actions.newView(title, url);
    }

    private void firebaseIndex() {
        // Started on each successful load; onStop ends it.
        FirebaseUserActions.getInstance().start(getAction());
    }
}
