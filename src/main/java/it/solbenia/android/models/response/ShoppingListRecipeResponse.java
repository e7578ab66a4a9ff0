/*
 * Stores the given Article list reference as it is; unlike the other responses here it does not
 * implement Serializable.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Article;

import java.util.List;

public class ShoppingListRecipeResponse
{
    private static final long serialVersionUID = 1L;

    public List<Article> items;

    public ShoppingListRecipeResponse(List<Article> items)
    {
        this.items = items;
    }
}
