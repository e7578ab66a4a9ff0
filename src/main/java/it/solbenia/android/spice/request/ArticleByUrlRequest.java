/*
 * Resolves a URL to content in the local database, first as an article and then as a section, and
 * returns whichever it finds in a SearchByUrlArticleResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.response.SearchByUrlArticleResponse;

public class ArticleByUrlRequest extends SpiceRequest<SearchByUrlArticleResponse> {

    private String mUrl;

    public ArticleByUrlRequest(String url) {
        super(SearchByUrlArticleResponse.class);
        mUrl = url;
    }

    @Override
    public SearchByUrlArticleResponse loadDataFromNetwork() throws Exception {
        SearchByUrlArticleResponse searchByUrlArticleResponse = new SearchByUrlArticleResponse();

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        searchByUrlArticleResponse.article = ormHelper.getArticleByUrl(mUrl);

        // The section query runs only when no article matched, so this code never sets section
        // when article is found.
        if (searchByUrlArticleResponse.article == null) {
            searchByUrlArticleResponse.section = ormHelper.getSectionByUrl(mUrl);
        }

        return searchByUrlArticleResponse;
    }
}
