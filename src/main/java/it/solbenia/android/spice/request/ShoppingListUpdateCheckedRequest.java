/*
 * Sets the checked flag of one shopping-list entry in the local database and hands back the
 * OrmHelper result unchanged as the request result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingList;

public class ShoppingListUpdateCheckedRequest extends SpiceRequest<Boolean> {

    /**
     * Both fields are captured by reference at construction but read only when the request runs.
     * Changes made to the entry before then are therefore seen.
     */
    private ShoppingList mShoppingList;
    private Boolean mChecked;

    public ShoppingListUpdateCheckedRequest(ShoppingList obj,Boolean checked) {
        super(Boolean.class);
        mShoppingList = obj;
        mChecked = checked;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        return ormHelper.updateCheckedForArticoloinShoppingList( mShoppingList, mChecked );

    }

}
