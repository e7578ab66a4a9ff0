/*
 * Queries the local store for articles, and their parent articles, whose ingredients match the
 * given list, and wraps the results in an ArticlesResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * This request load a list of articles that contains ingredients inserted as
 * parameter.
 * </p>
 *
 */
public class SearchByIngredientRequest extends SpiceRequest<ArticlesResponse> {

	/**
	 * The ingredients are held as Article objects and handed straight to the OrmHelper query.
	 */
	private ArrayList<Article> mIngredients;
	
	public SearchByIngredientRequest(ArrayList<Article> ingredients) {
		super(ArticlesResponse.class);
		this.mIngredients = ingredients;
	}

	@Override
	public ArticlesResponse loadDataFromNetwork() throws Exception {
		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		List<Article> articles = oh.getArticlesAndArticlesFatherByArticleIngredients(mIngredients);
		ArticlesResponse ar = new ArticlesResponse();
		// This cast needs the query to return an actual ArrayList; any other List implementation
		// would throw ClassCastException.
		ar.articles = (ArrayList<Article>) articles;
		return ar;
	}

}
