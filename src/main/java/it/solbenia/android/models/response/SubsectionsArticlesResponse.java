/*
 * Serializable pair of lists, Section objects and Article objects, that callers fill and read
 * through public fields; unset lists stay null.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.Article;
import it.solbenia.android.models.Section;

import java.io.Serializable;
import java.util.ArrayList;

public class SubsectionsArticlesResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ArrayList<Section> sections;
    public ArrayList<Article> articles;
}
