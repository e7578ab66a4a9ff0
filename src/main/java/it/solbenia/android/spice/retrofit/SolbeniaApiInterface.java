/*
 * Declares the backend endpoints as synchronous Retrofit methods: an article list keyed by a date
 * offset, the comments of one article, comment posting, a changelog and the tag list. Each call
 * blocks until the HTTP exchange ends. Retrofit puts the path values into the URL and form-encodes
 * the POST fields.
 */
package it.solbenia.android.spice.retrofit;

import it.solbenia.android.models.response.ChangelogResponse;
import it.solbenia.android.models.response.NetworkArticleCommentResponse;
import it.solbenia.android.models.response.NetworkTagsResponse;
import it.solbenia.android.models.response.PostCommentResponse;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface SolbeniaApiInterface {

    @GET("/v2/GET_ArticlesList/{date_offset}")
    Response getArticlesList(@Path("date_offset") String dateOffset);

    @GET("/v2/GET_Comments/{id_article}")
    NetworkArticleCommentResponse getCommentsByArticle(@Path("id_article") Integer idArticle);

    @FormUrlEncoded
    @POST("/v2/POST_Comment/it")
    PostCommentResponse postComment(@Field("id_articolo") Integer idArticle,
                                    @Field("nome") String name,
                                    @Field("mail") String mail,
                                    @Field("testo") String text,
                                    @Field("voto") Integer vote,
                                    @Field("privacy2") Integer privacy2,
                                    @Field("privacy3") Integer privacy3,
                                    @Field("device") Integer device);

    @GET("/upgrade/android_221.json")
    ChangelogResponse getChangelog();

    @GET("/v2/GET_Tags/")
    NetworkTagsResponse getTagsList();
}
