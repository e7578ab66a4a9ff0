package it.solbenia.android.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ArticleTag implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String idSezione;

	/**
	 * Both columns are indexed so lookups by tag or by article avoid full scans.
	 */
	@DatabaseField(index = true)
	public Integer idTag;

	@DatabaseField(index = true)
	public Integer idArticolo;

}
