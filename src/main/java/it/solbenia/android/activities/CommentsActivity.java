/*
 * Lists the comments on one article. A request through the uncached spice manager, keyed by this
 * activity's hashCode, runs with the loading indicator shown. Success or failure hides the
 * indicator again, and failure shows a network error. A successful response is kept for
 * recreation. CommentsGridFragment is shown only when the response has at least one comment. A
 * comment-post result with RESULT_OK shows a success message.
 */
package it.solbenia.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.CommentsGridFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.NetworkArticleCommentResponse;
import it.solbenia.android.spice.request.CommentsArticleRequest;
import it.solbenia.android.utils.Utils;

public class CommentsActivity extends BaseBackActivity {
    //----------------------------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------------------------
    public static final String KEY_ARTICLE = "key_article";

    //----------------------------------------------------------------------------------------------
    // MEMBERS
    //----------------------------------------------------------------------------------------------
    private Article mArticle;
    /**
     * Null until a request succeeds. After a recreation it is read back from the saved state.
     */
    private NetworkArticleCommentResponse mNetworkArticleCommentResponse;

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // save comments
        bundle.putSerializable(NetworkArticleCommentResponse.class.getSimpleName(), mNetworkArticleCommentResponse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry KEY_ARTICLE, since idArticolo is read from it when the request is
        // built.
        mArticle = (Article) getIntent().getExtras().getSerializable(KEY_ARTICLE);

        setDefaultToolbarTitle(getString(R.string.comments_list_title));

        if(savedInstanceState==null) {
            enqueCommentsRequest();
        } else {
            // The response is restored here and the grid fragment comes back through the fragment
            // manager. With no response yet (recreated while loading) the request is made again.
            mNetworkArticleCommentResponse = (NetworkArticleCommentResponse) savedInstanceState.getSerializable(NetworkArticleCommentResponse.class.getSimpleName());
            if(mNetworkArticleCommentResponse==null) enqueCommentsRequest();
        }
    }

    private void loadUi() {
        // Receives the whole response, not just the list. commitAllowingStateLoss keeps a late
        // response from throwing after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, CommentsGridFragment.newInstance(mArticle, mNetworkArticleCommentResponse)).commitAllowingStateLoss();
    }

    //----------------------------------------------------------------------------------------------
    // VIEWS UTILS
    //----------------------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Compares against ArticleDetailActivity's request code, so comment-post results sent with
        // that code are handled here as well.
        if(requestCode==ArticleDetailActivity.POST_COMMENT_REQ_CODE && resultCode==Activity.RESULT_OK) {
            Utils.showInfoMessage(this, getString(R.string.post_comment_success));
        }
    }

    //----------------------------------------------------------------------------------------------
    // SPICE
    //----------------------------------------------------------------------------------------------
    private void enqueCommentsRequest() {
        // Shown before the listener is attached. Both onRequestSuccess and onRequestFailure hide
        // it, including for a request started from onRequestNotFound.
        showLoading();
        // Unlike the other screens, this one uses mUncachedSpiceManager.
        mUncachedSpiceManager.addListenerIfPending(NetworkArticleCommentResponse.class, Integer.valueOf(hashCode()), new CommentsArticleRequestListener());
    }

    private class CommentsArticleRequestListener implements PendingRequestListener<NetworkArticleCommentResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            hideLoading();
            Utils.showErrorMessage(CommentsActivity.this, getString(R.string.generic_network_error));
        }

        @Override
        public void onRequestSuccess(NetworkArticleCommentResponse res) {
            hideLoading();

            // Stored even when empty. A response with zero comments is then saved, so a recreation
            // makes no new request, and the content frame is left without a grid.
            mNetworkArticleCommentResponse = res;

            // Each link of the chain is checked for null, so a response whose
            // articleCommentResponse is null also skips loadUi. For example, three comments load
            // the grid; zero do not.
            if(res!=null && res.articleCommentResponse!=null && res.articleCommentResponse.comments!=null && res.articleCommentResponse.comments.size()>0) {
                loadUi();
            }
        }

        @Override
        public void onRequestNotFound() {
            // The new request uses the same activity hashCode key that enqueCommentsRequest looks for.
            CommentsArticleRequest request = new CommentsArticleRequest(mArticle.idArticolo);
            mUncachedSpiceManager.execute(request, Integer.valueOf(CommentsActivity.this.hashCode()), -1L, new CommentsArticleRequestListener());
        }
    }
}
