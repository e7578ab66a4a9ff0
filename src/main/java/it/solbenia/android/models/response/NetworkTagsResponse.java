/*
 * Same envelope shape as NetworkArticleResponse, but "risposta" holds TagCategory items; a missing
 * "esito" leaves the Boolean null rather than false.
 */
package it.solbenia.android.models.response;

import com.google.gson.annotations.SerializedName;

import it.solbenia.android.models.TagCategory;

import java.io.Serializable;
import java.util.List;

public class NetworkTagsResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("esito")
    public Boolean esito;

    @SerializedName("risposta")
    public List<TagCategory> risposta;
}
