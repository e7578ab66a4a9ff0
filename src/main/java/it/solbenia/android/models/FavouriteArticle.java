package it.solbenia.android.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Nothing here stops the same idArticolo and idCategoria pair being stored twice.
 */
public class FavouriteArticle implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public Integer idCategoria;

	@DatabaseField
	public Integer idArticolo;
}
