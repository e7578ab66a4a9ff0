/*
 * Deletes a favourites category together with every favourite article filed under it, returning
 * true when both deletes return.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.FavouriteCategory;

public class DeleteFavouritesCategoryRequest extends SpiceRequest<Boolean> {

    private FavouriteCategory mFavouriteCategory;

    public DeleteFavouritesCategoryRequest(FavouriteCategory favouriteCategory) {
        super(Boolean.class);
        mFavouriteCategory = favouriteCategory;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        // The articles are deleted first, by category id, and the category after. Once both steps
        // finish, no favourite article is left pointing at the removed category's id.
        ormHelper.deleteFavouriteArticlesByCategory(mFavouriteCategory.id);
        ormHelper.deleteFavouriteCategory(mFavouriteCategory);
        return true;
    }
}
