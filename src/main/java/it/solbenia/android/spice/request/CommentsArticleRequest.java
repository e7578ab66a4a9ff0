/*
 * Fetches the comments of one article from the remote service by its id, using the synchronous
 * Retrofit interface.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.models.response.NetworkArticleCommentResponse;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;

public class CommentsArticleRequest extends SpiceRequest<NetworkArticleCommentResponse> {

    private Integer mIdArticle;

    public CommentsArticleRequest(Integer idArticle) {
        super(NetworkArticleCommentResponse.class);
        this.mIdArticle = idArticle;
    }

    @Override
    public NetworkArticleCommentResponse loadDataFromNetwork() throws Exception {
        // Nothing is caught here, so a network or parsing exception propagates to RoboSpice, which
        // reports it to the listener as a request failure.
        return SolbeniaRetrofitFactory.getInstance().getSynRetrofitInterface().getCommentsByArticle(mIdArticle);
    }
}
