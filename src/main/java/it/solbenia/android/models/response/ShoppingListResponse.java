/*
 * Serializable holder that keeps the ShoppingList list passed to its constructor as that same
 * reference, not a copy; it has no no-argument constructor.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.ShoppingList;

import java.io.Serializable;
import java.util.List;

public class ShoppingListResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public List<ShoppingList> items;

    public ShoppingListResponse(List<ShoppingList> items)
    {
        this.items = items;
    }
}
