/*
 * Lists the articles saved in one favourites category, sorted by title. Favourite records come
 * from the favourites database and hold only article ids. Those ids are then resolved against the
 * main article database. The two helpers are used in that order because the second query needs the
 * ids from the first.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.models.response.ArticlesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavouritesArticlesRequest extends SpiceRequest<ArticlesResponse> {

    private FavouriteCategory mFavouriteCategory;

    public FavouritesArticlesRequest(FavouriteCategory favouriteCategory) {
        super(ArticlesResponse.class);
        mFavouriteCategory = favouriteCategory;
    }

    @Override
    public ArticlesResponse loadDataFromNetwork() throws Exception {

        ArticlesResponse articlesResponse = new ArticlesResponse();

        OrmHelperFavourites ormHelperFavourites = SolbeniaApplication.getmOrmHelperFavourites();
        List<FavouriteArticle> favouriteArticles = ormHelperFavourites.getFavouriteArticlesByCategoryId(mFavouriteCategory.id);

        // A null or empty favourites list skips the article query entirely, leaving articles
        // unassigned in the response.
        if (favouriteArticles != null && favouriteArticles.size() > 0) {
            List<Integer> articlesIds = new ArrayList<>();
            for (FavouriteArticle favouriteArticle : favouriteArticles) {
                articlesIds.add(favouriteArticle.idArticolo);
            }
            OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

            articlesResponse.articles = (ArrayList<Article>) ormHelper.getArticlesByIds(articlesIds);
            // Sorts in place by titolo with String.compareTo, which compares by character code and
            // is case-sensitive. For example, "Zucca" sorts before "aglio" because uppercase
            // letters have lower codes.
            Collections.sort(articlesResponse.articles, new Comparator<Article>() {
                @Override
                public int compare(Article lhs, Article rhs) {
                    return lhs.titolo.compareTo(rhs.titolo);
                }
            });
        }

        return articlesResponse;
    }
}
