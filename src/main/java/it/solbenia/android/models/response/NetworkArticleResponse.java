/*
 * Gson envelope with a Boolean "esito", which stays null rather than false when the key is
 * missing, and a "risposta" list of Section objects.
 */
package it.solbenia.android.models.response;

import com.google.gson.annotations.SerializedName;

import it.solbenia.android.models.Section;

import java.io.Serializable;
import java.util.List;

public class NetworkArticleResponse implements Serializable
{
     private static final long serialVersionUID = 1L;

     @SerializedName("esito")
     public Boolean esito;

     @SerializedName("risposta")
     public List<Section> risposta;
}
