/*
 * Article record filled from JSON by Gson through the SerializedName keys and stored by ORMLite
 * with idArticolo as the non-generated primary key. The text list, the ingredient list and the
 * correlati object are each written as one Java-serialized column, so their classes must stay
 * Serializable. Some fields live on only one side: tags and is_deleted have JSON keys but no
 * column, while idSezione, idCanale and timestampLastModify are columns without a SerializedName,
 * so Gson matches them only by their field names.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id_articolo")
    @DatabaseField(id = true)
    public Integer idArticolo;

    @DatabaseField
    public String idSezione;

    @DatabaseField
    public String idCanale;

    @SerializedName("titolo")
    @DatabaseField
    public String titolo;

    @DatabaseField
    public Long timestampLastModify;

    @SerializedName("url")
    @DatabaseField
    public String url;

    @SerializedName("id_unita")
    @DatabaseField
    public Integer idUnita;

    @SerializedName("id_padre")
    @DatabaseField
    public Integer idArticoloPadre;

    @SerializedName("tempo")
    @DatabaseField
    public Integer tempo;

    @SerializedName("unita")
    @DatabaseField
    public String unita;

    @SerializedName("quantita")
    @DatabaseField
    public Double quantita;

    @SerializedName("note")
    @DatabaseField
    public String note;

    @SerializedName("premium")
    @DatabaseField
    public boolean isPremium;

    @SerializedName("tipo")
    @DatabaseField
    public String tipo;

    @SerializedName("difficolta")
    @DatabaseField
    public Integer difficolta;

    @SerializedName("modifica")
    @DatabaseField
    public String modifica;

    @SerializedName("attivo")
    @DatabaseField
    public boolean attivo;

    /**
     * Stored with DataType.SERIALIZABLE as one blob, so an incompatible change to ArticleAttribute
     * can stop rows already saved from being read back.
     */
    @SerializedName("testo")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<ArticleAttribute> testi;

    @SerializedName("ingredienti")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Ingredient> ingredienti;

    /**
     * Not a column, so after a database round trip this list is null.
     */
    @SerializedName("tags")
    public ArrayList<Integer> tags;

    @SerializedName("correlati")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public Correlati correlati;

    /**
     * Has a JSON key but no column, so the flag is not kept in the database.
     */
    @SerializedName("is_deleted")
    public boolean is_deleted;

    /**
     * index related with section
     */
    public int sectionFirstPosition;
}
