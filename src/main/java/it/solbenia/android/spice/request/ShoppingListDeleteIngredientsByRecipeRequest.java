/*
 * Removes one recipe from the shopping list. Each of the recipe's ingredient shares is subtracted
 * from the matching ShoppingList row, identified by article and unit. A row that falls to zero or
 * below is deleted, together with the other recipes' shares on it; otherwise only its quantity is
 * lowered. Finally the recipe's own shares and its ShoppingListArticles record are deleted. A
 * missing row or a failed delete sets the result to false, but processing continues.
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
 * This request delete all ingredients from a shopping list by giving a recipe
 * </p>
 *
 */
public class ShoppingListDeleteIngredientsByRecipeRequest extends SpiceRequest<Boolean> {

	private int idRicetta;
	private String idCanale;

	public ShoppingListDeleteIngredientsByRecipeRequest(int idRicetta, String idCanale) {
		super(Boolean.class);
		this.idRicetta = idRicetta;
		this.idCanale = idCanale;
	}

	/**
	 * Log tag used only for the failed ShoppingList delete; the other messages use a fixed tag.
	 */
	private static final String TAG = ShoppingListDeleteIngredientsByRecipeRequest.class.getSimpleName();
	
	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		// Starts true and is only ever set to false, so one failure anywhere yields false even
		// though the later steps still run.
		boolean result = true;
		OrmHelper oh = SolbeniaApplication.getOrmHelper();

		List<ShoppingListArticleIngredients> listIngredients = oh.getShoppingListArticleIngredientsByIdRicetta(idRicetta);
		if (listIngredients != null && listIngredients.size() > 0) {
			for (ShoppingListArticleIngredients i : listIngredients) {
				double qtDaTogliere = i.quantita;

				ShoppingList shopList = oh.getShoppingListByPK(i.idArticolo, i.idUnita);
				if (shopList != null) {
					// A row holding 500 with a share of 200 keeps 300. A share of 500 brings it to
					// 0, and the row is deleted.
					double newQuantita = shopList.quantita - qtDaTogliere;
					// A q.b. share (quantity 0) keeps the row while another recipe still lists it
					boolean altreRicette = qtDaTogliere == 0 && !oh.getShoppingListArticleIngredients(i.idArticolo, i.idUnita, Integer.valueOf(idRicetta)).isEmpty();
					// For example, a row at 0 with a q.b. share of 0, still listed by another
					// recipe, gives altreRicette true. The row is then kept and updated to 0
					// instead of being deleted.
					if (newQuantita <= 0 && !altreRicette) {
						int res = oh.deleteShoppingListByPK(shopList.idArticolo, shopList.idUnita);
						if (res == 0) {
							Log.e(TAG, "Errore delete shoppingList");
							result = false;
						} else {
							// Prendo le quote delle altre ricette per questa riga (idRicetta è escluso)
							List<ShoppingListArticleIngredients> suoiFigli = oh.getShoppingListArticleIngredients(shopList.idArticolo.intValue(), shopList.idUnita, Integer.valueOf(idRicetta));
							// Other recipes' shares on this row are read first and then deleted.
							// The shares of idRicetta are left for the bulk delete further down.
							oh.deleteShoppingListArticleIngredients(shopList.idArticolo.intValue(), shopList.idUnita, Integer.valueOf(idRicetta));
							for (ShoppingListArticleIngredients ssl : suoiFigli) {
								List<ShoppingListArticleIngredients> mieLeFiglie = oh.getShoppingListArticleIngredientsByIdRicetta(ssl.idRicetta);
								// A recipe emptied by losing this row also loses its
								// ShoppingListArticles record.
								if (mieLeFiglie.size() == 0) {
									oh.deleteShoppingListArticlesById(ssl.idRicetta);
								}
							}
						}
					} else {
						// Also reached when the new quantity is zero or below but other recipes
						// keep the row alive.
						oh.updateQtInShoppingList(shopList, newQuantita);
					}
				} else {
					Log.e("MMM", "ShoppingList nulla... dovrebbe esserci qualcosa");
					result = false;
				}
			}

			// Zero deleted shares counts as a failure, and the recipe record delete below is then
			// skipped.
			int res = oh.deleteShoppingListArticleIngredientsByIdRicetta(idRicetta);
			if (res == 0) {
				Log.e("MMM", "Errore delete shoppingListArticleIngredients");
				result = false;
			} else {
				// The recipe record is deleted only after its shares are gone.
				res = oh.deleteShoppingListArticlesById(idRicetta);
				if (res == 0) {
					Log.e("MMM", "Errore delete shoppingListArticles");
					result = false;
				}
			}
		} else {
			// With a null or empty share list nothing is deleted, and the result stays true.
			Log.e("MMM", "Non ci sono ingredienti... non è previsto, dovrebbe esserci qualcosa");
		}
		
		return result;
	}
}
