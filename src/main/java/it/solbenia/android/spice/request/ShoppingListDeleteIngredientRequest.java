/*
 * Removes one shopping-list line and clears up the rows linked to it. A free-text line (null
 * idArticolo) is deleted by its description. An article line is deleted by article and unit, then
 * its ShoppingListArticleIngredients shares are removed. Any ShoppingListArticles record left
 * without shares is then dropped. For article lines, the result is true only when the main delete
 * affected at least one row.
 */
package it.solbenia.android.spice.request;

import android.util.Log;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.ShoppingListArticleIngredients;

import java.util.List;

/**
 * 
 * <p>
 * This request delete ingredient from shopping list
 * </p>
 *
 */
public class ShoppingListDeleteIngredientRequest extends SpiceRequest<Boolean> {

	private final ShoppingList mIngredient;
	
	public ShoppingListDeleteIngredientRequest(ShoppingList ingredient) {
		super(Boolean.class);
		this.mIngredient = ingredient;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		// A non-null unit marks a line built from recipe ingredients. A null unit marks a whole
		// article added as one entry.
		boolean isFromRecipe = (mIngredient.idUnita != null);

		boolean res = false;
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		if(mIngredient.idArticolo == null) {
			// Cancello ingredienti non legati all'articolo
			res = oh.deleteShoppingList(mIngredient.descArticolo, null) == 0 ? false : true;
		} else {
			// Cancello ingredienti legati all'articolo

			if (oh.deleteShoppingListByPK(mIngredient.idArticolo.intValue(), mIngredient.idUnita) != 0) {

				// The shares must be read before the delete below removes them; otherwise no
				// recipe ids would be left to check.
				List<ShoppingListArticleIngredients> suoiFigli = null;
				if (isFromRecipe) {
					suoiFigli = oh.getShoppingListArticleIngredients(mIngredient.idArticolo.intValue(), mIngredient.idUnita);
				}

				// Runs for both kinds of line, removing the shares keyed by this article and unit.
				oh.deleteShoppingListArticleIngredients(mIngredient.idArticolo.intValue(), mIngredient.idUnita);

				if (isFromRecipe) {
					for (ShoppingListArticleIngredients i : suoiFigli) {
						List<ShoppingListArticleIngredients> mieLeFiglie = oh.getShoppingListArticleIngredientsByIdRicetta(i.idRicetta);
						// A recipe with no remaining shares loses its record. If recipe 12
						// contributed only this ingredient, its record goes; a recipe still
						// listing other ingredients keeps its record.
						if (mieLeFiglie.size() == 0) {
							oh.deleteShoppingListArticlesById(i.idRicetta);
						}
					}
				} else {
					// For a whole-article line, the article id itself is the ShoppingListArticles
					// key.
					oh.deleteShoppingListArticlesById(mIngredient.idArticolo);
				}

				// Set true whatever the cleanup calls above returned.
				res = true;
			} else {
				Log.e("MMM", "Errore deleteShoppingListByPK");
				res = false;
			}
		}

		return res;
	}

}
