/*
 * Reads the ShoppingListArticles record for one article id and channel from the local store and
 * returns it directly.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.ShoppingListArticles;

public class ShoppingListArticlesRequest extends SpiceRequest<ShoppingListArticles> {

	/**
	 * The article id and channel together form the lookup passed to getShoppingListArticleById.
	 */
	private int mIdArticolo;
	private String mIdCanale;

	public ShoppingListArticlesRequest(int idArticolo, String idCanale) {
		super(ShoppingListArticles.class);

		mIdArticolo = idArticolo;
		mIdCanale = idCanale;
	}

	@Override
	public ShoppingListArticles loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		return oh.getShoppingListArticleById(mIdArticolo, mIdCanale);
	}
}
