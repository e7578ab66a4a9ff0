/*
 * Tag category parsed from JSON that groups its nested Tag objects under idTagCategoria and
 * titolo; none of its fields has an ORMLite annotation.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id_tag_categoria")
    public Integer idTagCategoria;

    @SerializedName("titolo")
    public String titolo;

    @SerializedName("is_deleted")
    public boolean is_deleted;

    @SerializedName("tags")
    public List<Tag> tags;
}
