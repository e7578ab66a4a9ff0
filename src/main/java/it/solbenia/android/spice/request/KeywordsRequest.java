/*
 * Builds a keyword string for one article: each ingredient name becomes an "ingrediente=" entry
 * and each tag title becomes a "tag=" entry, with every entry ending in a semicolon. Tags come
 * from the shared OrmHelper. Any exception returns an empty string instead.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.Ingredient;
import it.solbenia.android.models.Tag;

import java.text.Normalizer;
import java.util.List;

/**
 * 
 * <p>
 * This request builds the keywords string of an article, made of its
 * ingredients and its tags. On any error an empty string is returned.
 * </p>
 *
 */
public class KeywordsRequest extends SpiceRequest<String> {

	private Article article;
	
	public KeywordsRequest(Article article) {
		super(String.class);
		this.article = article;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		try {
			OrmHelper oh = SolbeniaApplication.getOrmHelper();
			// A null article skips both loops, so the result is an empty string.
			String keywords = "";
			if(article != null) {
				if (article.ingredienti != null && article.ingredienti.size() > 0) {
					for (Ingredient i : article.ingredienti) {
	
						// NFD splits an accented letter into its base letter plus a combining
						// mark, so the later non-ASCII strip turns "è" into "e" instead of
						// dropping the letter.
						String nome = Normalizer.normalize(i.nome, Normalizer.Form.NFD);
						nome = nome.toLowerCase().replaceAll(" ", "-").replaceAll("'", "");
						
						//rimuoviamo altri caratteri speciali
						nome = nome.replaceAll("[^\\p{ASCII}]", "");
						
						keywords += "ingrediente=" + nome + ";";
					}
				}
				List<Tag> tags = oh.getArticleTagsForId(article.idArticolo);
				if (tags != null && tags.size() > 0) {
					for (Tag t : tags) {
						// Tag titles get neither normalization nor the non-ASCII strip, so their
						// accents survive. The lowered title is also written back into the loaded
						// Tag object.
						t.titolo = t.titolo.toLowerCase().replaceAll(" ", "-").replaceAll("'", "");
						keywords += "tag=" + t.titolo + ";";
					}
				}
			}
			// Collapses the triple hyphen left by a spaced dash: "sale - pepe" becomes
			// "sale---pepe" and then "sale-pepe".
			keywords = keywords.replaceAll("\\-\\-\\-", "-");
			return keywords;
		} catch (Exception e) {
			return "";
		}
	}

}
