/*
 * Inserts a batch of ShoppingListArticleIngredients rows in one OrmHelper call and returns that
 * call's Boolean result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingListArticleIngredients;

import java.util.ArrayList;

public class ShoppingListArticleIngredientsInsertRequest extends SpiceRequest<Boolean> {

	/**
	 * The list is passed unchanged to insertShoppingListArticleIngredientsList.
	 */
	private ArrayList<ShoppingListArticleIngredients> mShoppingListArticleIngredientsList;

	public ShoppingListArticleIngredientsInsertRequest(
			ArrayList<ShoppingListArticleIngredients> shoppingListArticleIngredientsList) {
		super(Boolean.class);

		this.mShoppingListArticleIngredientsList = shoppingListArticleIngredientsList;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// The outcome for the whole batch is a single Boolean.
		return oh.insertShoppingListArticleIngredientsList(mShoppingListArticleIngredientsList);
	}
}
