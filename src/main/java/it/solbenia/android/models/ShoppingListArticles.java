/*
 * Stored row giving a number of persone for an idArticolo within an idCanale; it has no id column
 * of its own.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ShoppingListArticles implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id_canale")
	@DatabaseField
	public String idCanale;
	
	@SerializedName("id_articolo")
	@DatabaseField
	public Integer idArticolo;
	
	@SerializedName("persone")
	@DatabaseField
	public Integer persone;

	/**
	 * Used by ORMLite and Gson to create instances reflectively.
	 */
	public ShoppingListArticles() {
		super();
	}
	
	/**
	 * personsNumber is stored in persone, which is also the field's JSON key.
	 */
	public ShoppingListArticles(String idCanale, Integer idArticolo, Integer personsNumber) {
	    this.idCanale = idCanale;
	    this.idArticolo = idArticolo;
	    this.persone = personsNumber;
	}
}
