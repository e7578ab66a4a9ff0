/*
 * Serializable wrapper whose public categories list carries FavouriteCategory objects; it has no
 * logic of its own.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.FavouriteCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class FavouritesCategoryResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ArrayList<FavouriteCategory> categories;
}
