/*
 * Adds or updates a favourites category in the favourites database and returns the helper's
 * Boolean result to the RoboSpice listener.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.FavouriteCategory;

public class EditFavouritesCategoryRequest extends SpiceRequest<Boolean> {

    private FavouriteCategory mFavouriteCategory;

    public EditFavouritesCategoryRequest(FavouriteCategory favouriteCategory) {
        super(Boolean.class);
        mFavouriteCategory = favouriteCategory;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        // The whole FavouriteCategory object is handed over, and the helper decides between insert
        // and update.
        return ormHelper.addOrUpdateFavouriteCategory(mFavouriteCategory);
    }
}
