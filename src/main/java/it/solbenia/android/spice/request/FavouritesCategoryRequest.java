/*
 * Reads all favourites categories from the favourites database and returns them in a
 * FavouritesCategoryResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.response.FavouritesCategoryResponse;

import java.util.ArrayList;

public class FavouritesCategoryRequest extends SpiceRequest<FavouritesCategoryResponse> {

    public FavouritesCategoryRequest() {
        super(FavouritesCategoryResponse.class);
    }

    @Override
    public FavouritesCategoryResponse loadDataFromNetwork() throws Exception {

        FavouritesCategoryResponse favouritesCategoryResponse = new FavouritesCategoryResponse();
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        // The helper's List is cast directly to a raw ArrayList to fit the response field; no copy
        // or sorting happens here.
        favouritesCategoryResponse.categories = (ArrayList) ormHelper.getFavouriteCategories();

        return favouritesCategoryResponse;
    }
}
