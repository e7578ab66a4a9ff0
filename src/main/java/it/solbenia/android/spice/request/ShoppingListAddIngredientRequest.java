/*
 * Adds a whole article to the shopping list by writing three linked rows. The first is a
 * ShoppingListArticles record for the article and its channel. The second is a
 * ShoppingListArticleIngredients row keyed by the article id. The third is a ShoppingList row
 * labelled with the article title.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.ShoppingListArticleIngredients;
import it.solbenia.android.models.ShoppingListArticles;

/**
 * <p>
 * This request insert ingredient into shopping list
 * </p>
 *
 */
public class ShoppingListAddIngredientRequest extends SpiceRequest<Boolean> {

	private Article mArticle;

	public ShoppingListAddIngredientRequest(Article article) {
		super(Boolean.class);

		this.mArticle = article;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {

		// Loading data for article
		ShoppingListArticles shoppingListArticles = new ShoppingListArticles(mArticle.idCanale,
				mArticle.idArticolo, null);

		// Figlio, insieme al padre
		ShoppingListArticleIngredients shoppingListArticleIngredient =
				new ShoppingListArticleIngredients(mArticle.idArticolo, null, null, null);

		// With a null unit, ShoppingListDeleteIngredientRequest treats this line as not coming
		// from a recipe and removes its ShoppingListArticles record by article id.
		ShoppingList shoppingList = new ShoppingList(mArticle.idArticolo, null, null, mArticle.titolo,
				null, false);

		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		// && short-circuits, so the ShoppingList row is written only if both earlier inserts
		// return true. Nothing here undoes an insert that already succeeded.
		return (oh.insertShoppingListArticles(shoppingListArticles) && oh.insertShoppingListArticleIngredients(shoppingListArticleIngredient)) ?
				oh.insertShoppingList(shoppingList) : Boolean.valueOf(false);
	}

}
