/*
 * Serializable pair of separate Article lists, newArticles and premiumArticles, each set and read
 * through public fields.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Article;

import java.io.Serializable;
import java.util.ArrayList;

public class NewArticlesResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ArrayList<Article> newArticles;
    public ArrayList<Article> premiumArticles;
}
