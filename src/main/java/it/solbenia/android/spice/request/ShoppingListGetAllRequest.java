/*
 * Reads every shopping-list row from the local store and wraps the list in a ShoppingListResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.response.ShoppingListResponse;

import java.util.List;

/**
 * 
 * <p>
 * This request return all articles in the shopping list
 * </p>
 *
 */
public class ShoppingListGetAllRequest extends SpiceRequest<ShoppingListResponse> {

	public ShoppingListGetAllRequest() {
		super(ShoppingListResponse.class);
	}

	@Override
	public ShoppingListResponse loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// The list from getAllShoppingList goes into the response without filtering or sorting.
		List<ShoppingList> res = oh.getAllShoppingList();
		return new ShoppingListResponse(res);
	}
}
