package it.solbenia.android.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Link row with a database-generated id. Nothing here stops the same article and ingredient pair
 * being stored twice.
 */
public class ArticleIngredient implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String idCanale;

	@DatabaseField
	public String idSezione;

	@DatabaseField
	public Integer idArticolo;

	@DatabaseField
	public Integer idIngrediente;
}
