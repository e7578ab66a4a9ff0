/*
 * Shows, in a grid, the articles related to one article. The article comes from the intent. A
 * robospice request keyed by this activity's hashCode fetches an ArticlesResponse. On success the
 * response is stored, saved across recreation and handed to GenericArticleGridFragment. The
 * toolbar title depends on the article's channel: most channels use the related block's own title
 * at once. Channels in INGREDIENTS_BASE_PREPARATION_CHANNELS get a title that counts the articles,
 * set only once the response is known.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.GenericArticleGridFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;
import it.solbenia.android.spice.RelatedArticlesByArticleRequest;

public class AllRelatedArticlesGridActivity extends BaseBackActivity {
    //----------------------------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------------------------
    public static final String KEY_ARTICLE = "key_article";

    //----------------------------------------------------------------------------------------------
    // MEMBERS
    //----------------------------------------------------------------------------------------------
    private Article mArticle;
    /**
     * Stays null until a request succeeds, and also after a success that delivered null.
     * onSaveInstanceState writes it under the class's simple name, and onCreate reads it back
     * under that name.
     */
    private ArticlesResponse mArticlesResponse;

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // save articles
        bundle.putSerializable(ArticlesResponse.class.getSimpleName(), mArticlesResponse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras holding KEY_ARTICLE, because mArticle is dereferenced on
        // the next line.
        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);

        // Titles for the listed channels need the article count, so they are set later from the
        // response, not here.
        if(!Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(mArticle.idCanale)) {
            setDefaultToolbarTitle(mArticle.correlati.titolo);
        }

        // On recreation the saved response is read back, with the title it gives, and no request is
        // made unless it had not arrived yet. The grid fragment itself is restored by the fragment
        // manager.
        if(savedInstanceState==null) {
            enqueRelatedArticlesRequest();
        } else {
            mArticlesResponse = (ArticlesResponse) savedInstanceState.getSerializable(ArticlesResponse.class.getSimpleName());
            if(mArticlesResponse==null) enqueRelatedArticlesRequest();
            if(Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(mArticle.idCanale) && mArticlesResponse!=null) {
                // String.replace swaps every "#1" in the template for the article title and every
                // "#2" for the list size. For example, a title "Ragù" and a response with 12
                // articles put "Ragù" and "12" in place of the two markers.
                setDefaultToolbarTitle(getString(R.string.detail_other_recipes).replace("#1", mArticle.titolo).replace("#2", String.valueOf(mArticlesResponse.articles.size())));
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // SPICE
    //----------------------------------------------------------------------------------------------
    private class RelatedArticlesRequestListener implements PendingRequestListener<ArticlesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            // A null response leaves the title as it was. It is still stored, and loadUi then
            // shows the grid with a null list.
            if(Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(mArticle.idCanale) && res!=null) {
                setDefaultToolbarTitle(getString(R.string.detail_other_recipes).replace("#1", mArticle.titolo).replace("#2", String.valueOf(res.articles.size())));
            }

            mArticlesResponse = res;

            loadUi();
        }

        @Override
        public void onRequestNotFound() {
            // Reached when addListenerIfPending finds no pending request for this key, so the
            // request is started here with a fresh listener.
            RelatedArticlesByArticleRequest request = new RelatedArticlesByArticleRequest(mArticle);
            // The request is keyed by the activity's hashCode, the same key
            // enqueRelatedArticlesRequest looks for.
            mLocalSpiceManager.execute(request, Integer.valueOf(AllRelatedArticlesGridActivity.this.hashCode()), -1L, new RelatedArticlesRequestListener());
        }
    }

    //----------------------------------------------------------------------------------------------
    // UTILS
    //----------------------------------------------------------------------------------------------
    private void enqueRelatedArticlesRequest() {
        // Attaches a listener to a pending request that has this response class and this
        // instance's hashCode as key. If there is none, the listener's onRequestNotFound starts
        // the request.
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, Integer.valueOf(hashCode()), new RelatedArticlesRequestListener());
    }

    private void loadUi() {
        // The response can arrive after the state has been saved, when a plain commit would throw
        // IllegalStateException. commitAllowingStateLoss avoids that.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, GenericArticleGridFragment.newInstance(mArticlesResponse!=null ? mArticlesResponse.articles : null)).commitAllowingStateLoss();
    }
}
