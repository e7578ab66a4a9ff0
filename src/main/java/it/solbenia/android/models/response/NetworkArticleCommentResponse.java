/*
 * Outer JSON envelope for comments: Gson reads the "risposta" object into an
 * ArticleCommentResponse, which then holds the "commenti" list.
 */
package it.solbenia.android.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetworkArticleCommentResponse implements Serializable
{
     private static final long serialVersionUID = 1L;

     @SerializedName("risposta")
     public ArticleCommentResponse articleCommentResponse;
}
