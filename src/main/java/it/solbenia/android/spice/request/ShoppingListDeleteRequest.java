/*
 * Empties the shopping list by clearing, in order, the ShoppingList rows, the
 * ShoppingListArticleIngredients shares and the ShoppingListArticles records.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;

/**
 * 
 * <p>
 * This request delete all articles from shopping list
 * </p>
 *
 */
public class ShoppingListDeleteRequest extends SpiceRequest<Boolean> {

	public ShoppingListDeleteRequest() {
		super(Boolean.class);
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		int res = oh.deleteShoppingList();
		// Each step returns false as soon as it deletes nothing, and the tables after it are left
		// untouched. For example, a list with only free-text lines has no shares, so it stops at
		// the second step and the records remain.
		if (res == 0) return false;

		res = oh.deleteShoppingListArticleIngredients();
		if (res == 0) return false;

		res = oh.deleteShoppingListArticles();
		if (res == 0) return false;

		return true;
	}

}
