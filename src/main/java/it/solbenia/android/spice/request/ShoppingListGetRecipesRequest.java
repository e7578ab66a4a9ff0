/*
 * Reads the recipes currently on the shopping list, as Article objects, from the local store and
 * wraps them in a ShoppingListRecipeResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ShoppingListRecipeResponse;

import java.util.List;

/**
 * 
 * <p>
 * This request return all recipe inserted into the shopping list
 * </p>
 *
 */
public class ShoppingListGetRecipesRequest extends SpiceRequest<ShoppingListRecipeResponse> {

	public ShoppingListGetRecipesRequest() {
		super(ShoppingListRecipeResponse.class);
	}

	@Override
	public ShoppingListRecipeResponse loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// The recipe list is passed to the response exactly as getRecipesShoppingList returned it.
		List<Article> res = oh.getRecipesShoppingList();
		return new ShoppingListRecipeResponse(res);
	}
}
