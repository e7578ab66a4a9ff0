/*
 * Runs a free-text search over the local articles with the given key and returns the matches in an
 * ArticlesResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;

import java.util.ArrayList;
import java.util.List;

public class FreeSearchArticleRequest extends SpiceRequest<ArticlesResponse> {

    private String mSearchKey;

    public FreeSearchArticleRequest(String searchKey) {
        super(ArticlesResponse.class);
        mSearchKey = searchKey;
    }

    @Override
    public ArticlesResponse loadDataFromNetwork() throws Exception {

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();
        // The key is passed through unchanged, so any trimming or matching rules belong to
        // freeSearchArticles.
        List<Article> articles = ormHelper.freeSearchArticles(mSearchKey);

        ArticlesResponse articlesResponse = new ArticlesResponse();
        articlesResponse.articles = (ArrayList<Article>) articles;

        return articlesResponse;
    }
}
