/*
 * Renames a free-text shopping-list line by replacing its old description with a new one, and
 * returns the OrmHelper result.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;

/**
 * Free-text lines are matched by description only, since they have no article id.
 */
public class ShoppingListModIngredientFreeTextRequest extends SpiceRequest<Boolean> {

	private final String mDescArticoloNew;
	private final String mDescArticoloOld;

	public ShoppingListModIngredientFreeTextRequest(String descArticoloOld, String descArticoloNew) {
		super(Boolean.class);
		this.mDescArticoloOld = descArticoloOld;
		this.mDescArticoloNew = descArticoloNew;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// Every row whose description equals the old text is a candidate, so two lines with
		// identical text are not told apart here.
		return oh.updateDescArticoloShoppingList(mDescArticoloOld, mDescArticoloNew);
	}

}
