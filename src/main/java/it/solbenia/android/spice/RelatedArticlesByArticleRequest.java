/*
 * Looks up the articles related to one given article in the local database through OrmHelper and
 * returns them wrapped in an ArticlesResponse. RoboSpice runs loadDataFromNetwork away from the
 * caller, which gets the response back.
 */
package it.solbenia.android.spice;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.Constants;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;

import java.util.ArrayList;
import java.util.List;

public class RelatedArticlesByArticleRequest extends SpiceRequest<ArticlesResponse> {

    /**
     * The article whose relations are looked up; its channel id picks the query and its id or
     * stored relations feed it.
     */
    private Article mArticle;

    public RelatedArticlesByArticleRequest(Article article) {
        super(ArticlesResponse.class);
        mArticle = article;
    }

    @Override
    public ArticlesResponse loadDataFromNetwork() throws Exception {
        ArticlesResponse articlesRelated = new ArticlesResponse();

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // Articles whose channel is in the ingredient/base-preparation set go through the
        // ingredient query, which takes a list, so a one-element list holding this article's id is
        // built. Every other channel uses the related-articles query on the whole article. Either
        // result is copied into a new ArrayList.
        if (Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(mArticle.idCanale)) {
            List<Integer> ingredients = new ArrayList<>();
            ingredients.add(mArticle.idArticolo);
            articlesRelated.articles = new ArrayList<>(ormHelper.getArticlesAndArticlesFatherByIngredients(ingredients));
        } else {
            articlesRelated.articles = new ArrayList<>(ormHelper.getRelatedArticles(mArticle));
        }

        return articlesRelated;
    }
}
