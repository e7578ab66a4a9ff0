/*
 * Saves a favourite article note, adding or updating it in the favourites database, and passes on
 * the helper's Boolean result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.FavouriteArticleNote;

public class EditFavouriteArticleNoteRequest extends SpiceRequest<Boolean> {

    private FavouriteArticleNote mFavouriteArticleNote;

    public EditFavouriteArticleNoteRequest(FavouriteArticleNote favouriteArticleNote) {
        super(Boolean.class);
        this.mFavouriteArticleNote = favouriteArticleNote;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        // The Boolean comes straight from the helper, so its meaning is whatever
        // addOrUpdateFavouriteArticleNote reports; nothing is added here.
        return ormHelper.addOrUpdateFavouriteArticleNote(mFavouriteArticleNote);
    }
}
