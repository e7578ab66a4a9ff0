package it.solbenia.android.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class FavouriteCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField()
	public String nomeCategoria;

	/**
	 * A stored column, so it only changes when a caller writes it.
	 */
	@DatabaseField()
	public int countArticles;
}
