/*
 * Adds one free-text line to the shopping list, with only a description and no article, unit or
 * quantity, and returns the OrmHelper insert result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingList;

/**
 * 
 * <p>
 * This request insert into shopping list only description of ingredients
 * </p>
 *
 */
public class ShoppingListAddIngredientFreeTextRequest extends SpiceRequest<Boolean> {

	private final String mDescArticolo;
	
	public ShoppingListAddIngredientFreeTextRequest(String descArticolo) {
		super(Boolean.class);
		this.mDescArticolo = descArticolo;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// A null idArticolo is what makes ShoppingListDeleteIngredientRequest treat the row as
		// free text and delete it by description.
		return oh.insertShoppingList(new ShoppingList(null, null, null, mDescArticolo, null, false));
	}
}
