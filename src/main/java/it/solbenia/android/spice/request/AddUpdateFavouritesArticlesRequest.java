/*
 * Files one article under a favourites category in the favourites database and returns the stored
 * FavouriteArticle. A single call to loadDataFromNetwork does the lookup, the field assignment and
 * the write in that order.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;

public class AddUpdateFavouritesArticlesRequest extends SpiceRequest<FavouriteArticle> {

    private FavouriteCategory mFavouriteCategory;

    private Article mArticle;

    public AddUpdateFavouritesArticlesRequest(FavouriteCategory favouriteCategory, Article article) {
        super(FavouriteArticle.class);
        mFavouriteCategory = favouriteCategory;
        mArticle = article;
    }

    @Override
    public FavouriteArticle loadDataFromNetwork() throws Exception {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        // Looking up the record by article id first means re-adding an article already in
        // favourites changes the category on that same record, instead of building a second one.
        FavouriteArticle favouriteArticle = ormHelper.getFavouriteArticlesByArticleId(mArticle.idArticolo);

        if (favouriteArticle == null) {
            favouriteArticle = new FavouriteArticle();
        }

        // Both ids are set on new and reused records alike, so the written record always carries
        // the chosen category.
        favouriteArticle.idArticolo = mArticle.idArticolo;
        favouriteArticle.idCategoria = mFavouriteCategory.id;

        ormHelper.addOrUpdateFavouriteArticle(favouriteArticle);
        return favouriteArticle;
    }
}
