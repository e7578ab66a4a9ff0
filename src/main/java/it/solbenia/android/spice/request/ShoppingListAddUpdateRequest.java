package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingList;

import java.util.List;

/**
 * 
 * <p>
 * This request insert or update ingredient into shopping list
 * </p>
 *
 */
public class ShoppingListAddUpdateRequest extends SpiceRequest<Boolean> {

	private List<ShoppingList> mShoppingList;

	public ShoppingListAddUpdateRequest(List<ShoppingList> shoppingList) {
		super(Boolean.class);

		this.mShoppingList = shoppingList;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		boolean res = true;

		OrmHelper oh = SolbeniaApplication.getOrmHelper();

		for (ShoppingList i : mShoppingList) {
			// È possibile inserire un ingrediente già presente
			ShoppingList ingredientFound = oh.getShoppingListByPK(i.idArticolo, i.idUnita);
			if (ingredientFound == null) {
				// Non è stato trovato l'ingrediente lo inseriamo
				oh.insertShoppingList(i);
			} else {
				// È stato trovato un ingrediente con la stessa chiave
				// Sommiamo le quantità
				double newQt = ingredientFound.quantita + i.quantita;

				oh.updateQtInShoppingList(i, newQt);
			}
		}

		return res;
	}

}
