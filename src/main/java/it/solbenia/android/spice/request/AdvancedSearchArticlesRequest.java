/*
 * Runs the advanced search for articles matching a list of tag ids against the local database and
 * wraps the result in an ArticlesResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.response.ArticlesResponse;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchArticlesRequest extends SpiceRequest<ArticlesResponse> {

    private List<Integer> mTagsId;

    public AdvancedSearchArticlesRequest(List<Integer> tagsId) {
        super(ArticlesResponse.class);
        mTagsId = tagsId;
    }

    @Override
    public ArticlesResponse loadDataFromNetwork() throws Exception {

        ArticlesResponse articlesResponse = new ArticlesResponse();

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();
        // The query's List result is cast straight to ArrayList to fit the response field, with no
        // copy made.
        articlesResponse.articles = (ArrayList) ormHelper.getArticlesByTag(mTagsId);

        return articlesResponse;
    }
}
