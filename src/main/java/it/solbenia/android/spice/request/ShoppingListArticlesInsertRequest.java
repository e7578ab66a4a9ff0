/*
 * Inserts one ShoppingListArticles record, linking an article and its channel to the shopping
 * list, and returns the OrmHelper result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingListArticles;

public class ShoppingListArticlesInsertRequest extends SpiceRequest<Boolean> {

	private ShoppingListArticles mShoppingListArticles;

	public ShoppingListArticlesInsertRequest(
			ShoppingListArticles shoppingListArticles) {
		super(Boolean.class);

		this.mShoppingListArticles = shoppingListArticles;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// The record is passed as is; how duplicates are handled depends on
		// insertShoppingListArticles.
		return oh.insertShoppingListArticles(mShoppingListArticles);
	}

}
