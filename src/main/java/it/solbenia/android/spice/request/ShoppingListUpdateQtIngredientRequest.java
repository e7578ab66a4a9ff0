/*
 * Writes the quantity of one shopping-list entry to the local database and returns the OrmHelper
 * result as the request result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingList;

public class ShoppingListUpdateQtIngredientRequest extends SpiceRequest<Boolean> {

    private ShoppingList mShoppingList;

    public ShoppingListUpdateQtIngredientRequest(ShoppingList obj) {
        super(Boolean.class);
        mShoppingList = obj;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // The quantity is read from the entry when the request runs, not when it was built, so it
        // reflects the object's state at that moment.
        return ormHelper.updateQtInShoppingList( mShoppingList, mShoppingList.quantita);

    }

}
