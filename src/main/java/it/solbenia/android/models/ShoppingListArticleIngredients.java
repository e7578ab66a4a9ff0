/*
 * Stored row tying idRicetta to an idArticolo with its quantita and idUnita, created either
 * reflectively through the no-argument constructor or directly through the four-argument one.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ShoppingListArticleIngredients implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id_articolo")
	@DatabaseField
	public Integer idArticolo;

	@SerializedName("quantita")
	@DatabaseField
	public Double quantita;

	@SerializedName("id_unita")
	@DatabaseField
	public Integer idUnita;
	
	@SerializedName("id_ricetta")
	@DatabaseField
	public Integer idRicetta;
	
	/**
	 * ORMLite and Gson use this constructor to create the object before they set its fields.
	 */
	public ShoppingListArticleIngredients() {
		super();
	}
	
    /**
     * Copies the arguments without checking them, so any of them may be null.
     */
    public ShoppingListArticleIngredients(Integer idArticolo, Double quantita, Integer idUnita, Integer idRicetta) {
        this.idArticolo = idArticolo;
        this.quantita = quantita;
        this.idUnita = idUnita;
        this.idRicetta = idRicetta;
    }
}
