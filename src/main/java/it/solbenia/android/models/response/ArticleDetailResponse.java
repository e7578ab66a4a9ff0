/*
 * Serializable bundle of one article, its related articles, and its FavouriteArticle and
 * FavouriteArticleNote; the public fields are assigned directly and stay null when unset.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteArticleNote;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Article article;
    public List<Article> articlesRelated;
    public FavouriteArticle favouriteArticle;
    public FavouriteArticleNote favouriteArticleNote;
}
