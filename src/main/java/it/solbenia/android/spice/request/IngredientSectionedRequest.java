/*
 * Builds an alphabetical list of the ingredient and base-preparation articles with letter headers,
 * ready for a sectioned list. Their first-level sections and one level of subsections are
 * collected into one id list, all articles in those sections are loaded in a single query, and the
 * single pass below inserts a header row wherever the first letter changes.
 */
package it.solbenia.android.spice.request;

import android.text.TextUtils;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.Constants;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.response.ArticlesResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IngredientSectionedRequest extends SpiceRequest<ArticlesResponse> {

    public IngredientSectionedRequest() {
        super(ArticlesResponse.class);
    }

    @Override
    public ArticlesResponse loadDataFromNetwork() throws Exception {
        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // get all first level sections of the ingredient channels
        List<Section> sections = ormHelper.getFirstLevelSectionsByCanali(Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS, null);

        // create sectioned id from first level sections
        List<String> sectionId = new ArrayList<>();
        // Each first-level section id goes in before its subsections, and only direct children are
        // added; deeper levels are not walked.
        for (Section section : sections) {
            sectionId.add(section.idSezione);

            // find sub sections
            List<Section> subSections = ormHelper.getSubSectionsByPadre(section.idSezione);
            if (subSections != null && subSections.size() > 0) {
                // add sub sections to section id
                for (Section subSection : subSections) {
                    sectionId.add(subSection.idSezione);
                }
            }
        }

        // get all articles from sections
        List<Article> articles = ormHelper.getArticlesBySections(sectionId, false);

        // group articles by first letter and add header items
        List<Article> sectionedArticles = new ArrayList<>();
        String lastHeader = "";
        int lastHeaderPosition = 0;
        // Each run of articles with the same first character gets one header. Grouping depends on
        // the order the query returns, so a letter that reappears after a different one gets a
        // second header.
        for (Article article : articles) {
            String firstChar = article.titolo.substring(0, 1);
            // Any first character that isn't a letter, such as a digit or punctuation, is grouped
            // under "#". For example, "3 spezie" lands in the "#" group.
            if (!StringUtils.isAlpha(firstChar)) {
                firstChar = "#";
            }
            // Every article stores in sectionFirstPosition the index of its group's header, as
            // does the header itself. For example, "Aceto", "Aglio", "Burro" give [A-header 0,
            // Aceto 1 (0), Aglio 2 (0), B-header 3, Burro 4 (3)].
            if (TextUtils.equals(lastHeader, firstChar)) {
                article.sectionFirstPosition = lastHeaderPosition;
                sectionedArticles.add(article);
            } else {
                lastHeader = firstChar;
                // The new header's index is the list size before it is added, so it points to
                // where the header is about to be placed.
                lastHeaderPosition = sectionedArticles.size();

                // add letter header
                Article header = new Article();
                // The fixed header id tells header rows apart from real articles in the same list.
                header.idArticolo = Constants.INGREDIENT_HEADER_ID;
                header.titolo = lastHeader;
                header.sectionFirstPosition = lastHeaderPosition;
                sectionedArticles.add(header);

                // add article
                article.sectionFirstPosition = lastHeaderPosition;
                sectionedArticles.add(article);
            }
        }

        ArticlesResponse articlesResponse = new ArticlesResponse();
        articlesResponse.articles = (ArrayList) sectionedArticles;

        return articlesResponse;
    }
}
