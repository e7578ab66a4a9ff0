package it.solbenia.android.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Nothing here limits an article to a single note row.
 */
public class FavouriteArticleNote implements Serializable {
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public Integer idArticolo;

    @DatabaseField
    public String note;
}
