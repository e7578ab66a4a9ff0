package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;

	@SerializedName("id_sezione")
	@DatabaseField(unique = true)
	public String idSezione;

	@SerializedName("id_canale")
	@DatabaseField
	public String idCanale;

	@SerializedName("nome")
	@DatabaseField
	public String nome;

	@SerializedName("id_padre")
	@DatabaseField
	public String idPadre;

	/**
	 * Not a column, so nested articles are lost when a section is read back from the database.
	 */
	@SerializedName("articoli")
	public List<Article> articles;

	@SerializedName("url")
	@DatabaseField
	public String url;

	/**
	 * JSON-only flag with no column.
	 */
	@SerializedName("is_deleted")
	public boolean isDeleted;

	@SerializedName("attivo")
	@DatabaseField
	public boolean isAttivo;

	/**
	 * A column without a SerializedName, so Gson matches it only by its field name.
	 */
	@DatabaseField
	public int articleCount;

	@DatabaseField
	public String pictureUrl;
}
