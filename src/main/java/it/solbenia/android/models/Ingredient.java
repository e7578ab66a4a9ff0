/*
 * Item parsed from JSON with name, description, parent id, unit and quantity; it has no ORMLite
 * annotations and reaches storage inside Article's serialized ingredienti list.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ingredient implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@SerializedName("nome")
	public String nome;
	
	@SerializedName("id")
	public Integer id;
	
	@SerializedName("descrizione")
	public String descrizione;
	
	@SerializedName("id_padre")
	public Integer idPadre;
	
	@SerializedName("unita")
	public String unita;
	
	@SerializedName("id_unita")
	public Integer idUnita;
	
	/**
	 * A nullable Double, so a value missing from the JSON stays null instead of becoming 0.
	 */
	@SerializedName("quantita")
	public Double quantita;
	
	@SerializedName("attivo")
	public boolean attivo;
}
