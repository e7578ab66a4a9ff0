/*
 * Titled list of article ids parsed from JSON and kept inside Article's serialized correlati
 * column.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Correlati implements Serializable {	
	private static final long serialVersionUID = 1L;

	@SerializedName("titolo")
	public String titolo;
	
	@SerializedName("articoli")
	public ArrayList<Integer> articoli;
}
