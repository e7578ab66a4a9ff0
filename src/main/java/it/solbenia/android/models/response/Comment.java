/*
 * One comment as Gson reads it: each @SerializedName gives the JSON key, and every value except
 * the boolean admin flag, including timestamp and voto, is kept as a String.
 */
package it.solbenia.android.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("admin")
    public boolean isAdmin;

    @SerializedName("id")
    public String id;

    @SerializedName("nome")
    public String nome;

    @SerializedName("sito")
    public String sito;

    @SerializedName("testo")
    public String testo;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("voto")
    public String voto;
}
