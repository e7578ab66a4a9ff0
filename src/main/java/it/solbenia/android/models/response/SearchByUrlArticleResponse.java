/*
 * Serializable pair of one Article and one Section, exposed as public fields with no logic.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Article;
import it.solbenia.android.models.Section;

import java.io.Serializable;

public class SearchByUrlArticleResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Article article;
    public Section section;
}
