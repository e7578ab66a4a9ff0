/*
 * Changelog entry that Gson maps from the JSON keys "Titolo" and "Righe" into a title and its text
 * rows.
 */
package it.solbenia.android.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChangelogResponse implements Serializable
{
    @SerializedName("Titolo")
    public String title;

    @SerializedName("Righe")
    public ArrayList<String> rows;
}
