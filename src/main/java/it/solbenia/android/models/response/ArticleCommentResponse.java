/*
 * Serializable comment list that Gson fills from the JSON key "commenti";
 * NetworkArticleCommentResponse nests it under "risposta".
 */
package it.solbenia.android.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleCommentResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("commenti")
    public List<Comment> comments;
}
