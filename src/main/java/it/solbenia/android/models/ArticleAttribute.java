/*
 * Titled block of text parsed from JSON; Article stores lists of these inside one serialized
 * column.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleAttribute implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("titolo")
	public String titolo;

	@SerializedName("testo")
	public String testo;
}
