/*
 * Serializable wrapper around a public ArrayList of Article objects that callers fill and read
 * directly.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Article;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticlesResponse implements Serializable
{
    private static final long serialVersionUID = 1L;
    public ArrayList<Article> articles;
}
