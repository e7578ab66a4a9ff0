/*
 * Sends a comment on one article to the server through the synchronous Retrofit interface from
 * SolbeniaRetrofitFactory. The comment carries a name, email, text, vote and two privacy consents.
 * The server's PostCommentResponse is returned as is.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.models.response.PostCommentResponse;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;

/**
 * 
 * <p>
 * This request send a comment to the article.
 * </p>
 *
 */
public class PostCommentRequest extends SpiceRequest<PostCommentResponse> {

	private Integer mIdArticle;
	private String mNome;
	private String mMail;
	private String mTesto;
	/**
	 * The vote is passed unchanged to postComment as an Integer.
	 */
	private Integer mVoto;
	private boolean mPrivacyMarketing;
	private boolean mPrivacyOther;

	public PostCommentRequest(Integer idArticle, String nome, String mail, String testo, Integer voto, boolean privacyMarketing, boolean privacyOther) {
		super(PostCommentResponse.class);

		this.mIdArticle = idArticle;
		this.mNome = nome;
		this.mMail = mail;
		this.mTesto = testo;
		this.mVoto = voto;
		this.mPrivacyMarketing = privacyMarketing;
		this.mPrivacyOther = privacyOther;
	}

	@Override
	public PostCommentResponse loadDataFromNetwork() throws Exception {
		// The two privacy consents are sent as 1 or 0 rather than as booleans. The trailing 2 is
		// passed unchanged as the last postComment argument.
		return SolbeniaRetrofitFactory.getInstance()
				.getSynRetrofitInterface()
				.postComment(mIdArticle, mNome, mMail, mTesto, mVoto, mPrivacyMarketing ? 1 : 0, mPrivacyOther ? 1 : 0, 2);
	}

}
