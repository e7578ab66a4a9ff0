/*
 * Removes an article from the shopping list in the local database, running as a RoboSpice request
 * that makes three OrmHelper deletions in a chain and reports whether they all took effect.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;

public class ShoppingListRemoveIngredientRequest extends SpiceRequest<Boolean> {

    private final Article mArticle;

    public ShoppingListRemoveIngredientRequest(Article article) {
        super(Boolean.class);
        mArticle = article;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // Each later delete runs only when the one before reported a nonzero count. If the
        // shopping-list row is absent, the ingredient and article rows are left alone.
        int res = ormHelper.deleteShoppingListByPK(mArticle.idArticolo,null);
        if( res!=0 ) {
            res = ormHelper.deleteShoppingListArticleIngredientsByPK(mArticle.idArticolo,null);
            if(res!=0) {
                res = ormHelper.deleteShoppingListArticlesByPK(mArticle.idArticolo, mArticle.idCanale);
            }
        }


        // The result is true only when all three deletes ran and each returned nonzero.
        if(res==0) {
            return false;
        } else {
            return true;
        }
    }

}
