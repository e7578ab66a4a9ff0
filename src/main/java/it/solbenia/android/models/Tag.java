/*
 * Tag read from JSON and stored by ORMLite under customId, a key with no JSON mapping that is not
 * generated, so code must set it before saving.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public Integer customId;

	@SerializedName("id_tag")
	@DatabaseField
	public Integer idTag;

	@SerializedName("id_tag_categoria")
	@DatabaseField
	public Integer idTagCategoria;
	
	@SerializedName("titolo")
	@DatabaseField
	public String titolo;

    /**
     * Has no SerializedName, so Gson fills it only from a key with the same name.
     */
    @DatabaseField
    public String titoloCategoria;

    /**
     * JSON-only flag with no column.
     */
    @SerializedName("is_deleted")
    public boolean is_deleted;
}
