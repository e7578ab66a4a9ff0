/*
 * Loads recent articles from the local OrmHelper store into a NewArticlesResponse, as chosen by
 * ARTICLE_TYPE. Each list comes from getLastArticles with a premium flag and the caller's limit.
 * It is then either shuffled or sorted by title, ignoring case. The two single-type cases fill one
 * list and set the other to null. BOTH_TYPE fills both lists and trims each to at most five
 * entries after ordering.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.NewArticlesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * <p>
 * This request load a list of articles that were published as new 
 * recipes or as premium recipes.
 * </p>
 * 
 */
public class NewArticlesRequest extends SpiceRequest<NewArticlesResponse> {

	/**
	 * Chooses which response list is filled: newArticles, premiumArticles, or both.
	 */
	public static enum ARTICLE_TYPE {
	    ONLY_NEW_ARTICLES,
	    ONLY_PREMIUM_ARTICLES,
	    BOTH_TYPE
	}
	
	public ARTICLE_TYPE mArticleType;
	/**
	 * Passed unchanged to getLastArticles; under BOTH_TYPE each list is further capped at five.
	 */
	public Long mLimit;
	/**
	 * When true, the list is shuffled instead of sorted by title; under BOTH_TYPE only the premium
	 * list is affected.
	 */
	public boolean mShuffleResult = false;

	public NewArticlesRequest(ARTICLE_TYPE articleType, boolean shuffleResult, Long limit) {
		super(NewArticlesResponse.class);
		this.mArticleType = articleType;
		this.mShuffleResult = shuffleResult;
		this.mLimit = limit;
	}

	@Override
	public NewArticlesResponse loadDataFromNetwork() throws Exception {
		NewArticlesResponse response = new NewArticlesResponse();

		OrmHelper oh = SolbeniaApplication.getOrmHelper();
		switch (mArticleType) {
		case ONLY_NEW_ARTICLES:
			List<Article> genericNewArticles = oh.getLastArticles(false, mLimit);
			if(mShuffleResult){
				Collections.shuffle(genericNewArticles);
			} else {
				// compareToIgnoreCase orders "apple" before "Banana", where a plain compareTo
				// would put "Banana" first.
				Collections.sort(genericNewArticles, new Comparator<Article>() {
					@Override
					public int compare(Article article1, Article article2) {
						return article1.titolo.compareToIgnoreCase(article2.titolo);
					}
				});
			}
			// The results are copied into a fresh ArrayList, so the response holds its own list
			// whatever list type getLastArticles returned.
			response.newArticles = new ArrayList<Article>();
			response.newArticles.addAll(genericNewArticles);
			response.premiumArticles = null;
			break;
		case ONLY_PREMIUM_ARTICLES:
			List<Article> premiumArticles = oh.getLastArticles(true, mLimit);
			if(mShuffleResult){
				Collections.shuffle(premiumArticles);
			} else {
				Collections.sort(premiumArticles, new Comparator<Article>() {
					@Override
					public int compare(Article article1, Article article2) {
						return article1.titolo.compareToIgnoreCase(article2.titolo);
					}
				});
			}
			response.newArticles = null;
			response.premiumArticles = new ArrayList<Article>();
			response.premiumArticles.addAll(premiumArticles);
			break;
		case BOTH_TYPE:
			// The newest articles are always sorted by title, only the premium ones may be shuffled
			List<Article> newestArticles = oh.getLastArticles(false, mLimit);
			Collections.sort(newestArticles, new Comparator<Article>() {
				@Override
				public int compare(Article article1, Article article2) {
					return article1.titolo.compareToIgnoreCase(article2.titolo);
				}
			});
			response.newArticles = new ArrayList<Article>();
			// Takes the first five titles in order: with 8 articles the alphabetically first 5 are
			// kept, and with 3 all 3 are kept. addAll copies the items, so the response does not
			// hold the subList view.
			response.newArticles.addAll(newestArticles.subList(0, Math.min(5, newestArticles.size())));
			List<Article> thePremium = oh.getLastArticles(true, mLimit);
			if(mShuffleResult){
				Collections.shuffle(thePremium);
			} else {
				Collections.sort(thePremium, new Comparator<Article>() {
					@Override
					public int compare(Article article1, Article article2) {
						return article1.titolo.compareToIgnoreCase(article2.titolo);
					}
				});
			}
			response.premiumArticles = new ArrayList<Article>();
			// Shuffling happens before the trim, so a shuffled premium list yields a random five
			// rather than the first five.
			response.premiumArticles.addAll(thePremium.subList(0, Math.min(5, thePremium.size())));
			break;
		// Leaves both response lists untouched.
		default:
			break;
		}

		return response;
	}

}
