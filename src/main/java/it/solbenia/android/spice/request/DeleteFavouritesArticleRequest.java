/*
 * Removes an article from the favourites database, matched by its article id. RoboSpice delivers
 * true as the result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.Article;

public class DeleteFavouritesArticleRequest extends SpiceRequest<Boolean> {

    private Article mArticle;

    public DeleteFavouritesArticleRequest(Article article) {
        super(Boolean.class);
        mArticle = article;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        ormHelper.deleteFavouriteArticlesByArticle(mArticle.idArticolo);
        // True is returned unconditionally once the delete call returns, so only an exception
        // signals failure.
        return true;
    }
}
