/*
 * Assembles everything the article detail needs from the two local databases: the article by id,
 * its related articles, and, from the favourites database, its note and favourite record. The
 * article is loaded first because each later lookup reads its channel, id or related list.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.Constants;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.response.ArticleDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Request per la ricerca di un articolo specifico per id
 */
public class ArticleByIdRequest extends SpiceRequest<ArticleDetailResponse> {

    private Integer mIdArticolo;

    /**
     * Costruttore
     * @param idArticolo id dell'articolo
     */
    public ArticleByIdRequest(Integer idArticolo) {
        super(ArticleDetailResponse.class);
        this.mIdArticolo = idArticolo;
    }

    @Override
    public ArticleDetailResponse loadDataFromNetwork() throws Exception {

        ArticleDetailResponse articleDetailResponse = new ArticleDetailResponse();

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // load Article Detail
        articleDetailResponse.article = ormHelper.getArticleById(mIdArticolo);

        // The channel decides the source of the related articles. An ingredient/base-preparation
        // channel makes the article act as an ingredient, queried with a one-element id list.
        // Otherwise the related-articles query runs only when correlati holds at least one entry.
        // When neither branch applies, articlesRelated is not assigned here.
        if (Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(articleDetailResponse.article.idCanale)) {
            // load articles which contain article.idArticolo in article_ingredients

            List<Integer> ingredients = new ArrayList<>();
            ingredients.add(articleDetailResponse.article.idArticolo);
            articleDetailResponse.articlesRelated = ormHelper.getArticlesAndArticlesFatherByIngredients(ingredients);
        } else
        // load Article Related Array
        if (articleDetailResponse.article.correlati != null && articleDetailResponse.article.correlati.articoli != null
                && articleDetailResponse.article.correlati.articoli.size() > 0) {
            articleDetailResponse.articlesRelated = ormHelper.getRelatedArticles(articleDetailResponse.article);
        }

        // The note lookup takes the whole article, while the favourite record is found by article
        // id alone, the same lookup AddUpdateFavouritesArticlesRequest uses before writing.
        OrmHelperFavourites ormHelperFavourites = SolbeniaApplication.getmOrmHelperFavourites();

        // load Article Note
        articleDetailResponse.favouriteArticleNote = ormHelperFavourites.getFavouriteArticleNote(articleDetailResponse.article);
        articleDetailResponse.favouriteArticle = ormHelperFavourites.getFavouriteArticlesByArticleId(articleDetailResponse.article.idArticolo);

        return articleDetailResponse;
    }
}
