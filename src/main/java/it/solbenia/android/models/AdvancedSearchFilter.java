/*
 * Serializable holder of a tag id, a tag category id, their two titles and a Long count, with
 * every field mapped as an ORMLite column and none given a JSON key.
 */
package it.solbenia.android.models;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class AdvancedSearchFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField
	public Integer idTag;

	@DatabaseField
	public Integer idTagCategoria;

	@DatabaseField
	public Long numberOfRecipes;

	@DatabaseField
	public String titolo;
	
	@DatabaseField
	public String titoloCategoria;
}
