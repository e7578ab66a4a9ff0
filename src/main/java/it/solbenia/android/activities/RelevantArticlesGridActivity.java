/*
 * Shows a grid of either premium or newest articles, chosen by a boolean intent extra. onCreate
 * sets the title and either starts the fetch or restores the last response from the saved state.
 * enqueNewArticlesRequest attaches a listener to a pending request keyed by this activity's
 * hashCode, and when none exists the listener issues a new NewArticlesRequest under that same key.
 * On success the response is kept in mNewArticlesResponse, which onSaveInstanceState stores, and
 * loadUi turns the matching list into a GenericArticleGridFragment.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.GenericArticleGridFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.NewArticlesResponse;
import it.solbenia.android.spice.request.NewArticlesRequest;

import java.util.ArrayList;

public class RelevantArticlesGridActivity extends BaseBackActivity {

    /**
     * Intent extra selecting premium articles (true) or newest ones (false, the default when the
     * extra is missing).
     */
    public static final String KEY_SHOW_ONLY_PREMIUM = "key_show_only_premium";


    private boolean mIsShowOnlyPremium;

    /**
     * Last response received; null until the first success.
     */
    private NewArticlesResponse mNewArticlesResponse;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored even when null, which onCreate reads as nothing loaded yet.
        outState.putSerializable("NewArticlesResponse", mNewArticlesResponse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() returns null when the intent carries no extras, so every launcher must pass
        // at least one extra.
        mIsShowOnlyPremium = getIntent().getExtras().getBoolean(KEY_SHOW_ONLY_PREMIUM, false);

        if(mIsShowOnlyPremium) {
            setDefaultToolbarTitle(getString(R.string.premium));
        }
        else {
            setDefaultToolbarTitle(getString(R.string.last_recipes));
        }

        // A fresh start fetches. Recreation restores the saved response, since the fragment
        // manager brings back the grid fragment and loadUi is not called; with no response yet
        // (recreated while loading) it fetches again.
        if(savedInstanceState == null ) {
            enqueNewArticlesRequest();
        }
        else {
            mNewArticlesResponse = (NewArticlesResponse) savedInstanceState.getSerializable("NewArticlesResponse");
            if(mNewArticlesResponse == null) enqueNewArticlesRequest();
        }

    }

    /**
     * With a PendingRequestListener, RoboSpice calls onRequestNotFound when no request of this
     * type is pending under the key; that is where the real request starts.
     */
    private void enqueNewArticlesRequest() {
        mLocalSpiceManager.addListenerIfPending(NewArticlesResponse.class,
                                hashCode(),
                                new NewArticlesRequestListener());

    }

    /**
     * Example: in premium mode with premiumArticles holding 3 items, the grid gets a copy of those
     * 3. If the response or the list is null or empty, the grid still gets an empty list.
     */
    private void loadUi() {
        ArrayList<Article> articlesList = new ArrayList<Article>();

        if(mIsShowOnlyPremium) {
            if(mNewArticlesResponse != null
                    && mNewArticlesResponse.premiumArticles != null
                    && mNewArticlesResponse.premiumArticles.size() > 0) {

                articlesList = new ArrayList<Article>(mNewArticlesResponse.premiumArticles);
            }
        }
        else {
            if(mNewArticlesResponse != null
                    && mNewArticlesResponse.newArticles != null
                    && mNewArticlesResponse.newArticles.size() > 0) {

                articlesList = new ArrayList<Article>(mNewArticlesResponse.newArticles);
            }
        }

        // commitAllowingStateLoss lets the transaction run even when the request completes after
        // the activity has saved its state, where commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, GenericArticleGridFragment.newInstance(articlesList))
                .commitAllowingStateLoss();
    }

    private class NewArticlesRequestListener implements PendingRequestListener<NewArticlesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(NewArticlesResponse newArticlesResponse) {
            // Stored before loadUi, which reads the field, and so that onSaveInstanceState can
            // keep it.
            RelevantArticlesGridActivity.this.mNewArticlesResponse = newArticlesResponse;

            loadUi();
        }

        @Override
        public void onRequestNotFound() {

            NewArticlesRequest.ARTICLE_TYPE articleType;

            // The request type mirrors the screen mode, so the list that is fetched is the one
            // loadUi later reads.
            if(mIsShowOnlyPremium) {
                articleType = NewArticlesRequest.ARTICLE_TYPE.ONLY_PREMIUM_ARTICLES;
            }
            else {
                articleType = NewArticlesRequest.ARTICLE_TYPE.ONLY_NEW_ARTICLES;
            }

            NewArticlesRequest newArticlesRequest = new NewArticlesRequest(articleType,false, 20L);

            // The key is the activity's hashCode, the same one enqueNewArticlesRequest looks up
            // as pending.
            mLocalSpiceManager.execute(newArticlesRequest,
                    RelevantArticlesGridActivity.this.hashCode(),
                    -1L,
                    new NewArticlesRequestListener());
        }
    }
}
