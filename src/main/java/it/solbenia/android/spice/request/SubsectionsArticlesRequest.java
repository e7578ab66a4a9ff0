/*
 * Builds the content for a section screen from the local database. A section with subsections
 * yields those subsections, headed by a synthetic "all" entry. Otherwise the section yields its
 * articles. The synthetic entry carries id "-99" and its parent's id. When it is passed back in,
 * the request gathers the articles of the parent and of every direct subsection. Only one of the
 * response's two lists is filled on each call.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.Constants;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.response.SubsectionsArticlesResponse;

import java.util.ArrayList;
import java.util.List;

public class SubsectionsArticlesRequest extends SpiceRequest<SubsectionsArticlesResponse> {

    private Section mSection;

    public SubsectionsArticlesRequest(Section section) {
        super(SubsectionsArticlesResponse.class);
        mSection=section;
    }

    @Override
    public SubsectionsArticlesResponse loadDataFromNetwork() throws Exception {

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();
        List<Section> returnList = null;

        // The synthetic entry has no subsections of its own. The lookup is skipped, returnList
        // stays null, and execution falls to the article branch.
        if (!mSection.idSezione.equals("-99")) {
            returnList = ormHelper.getSubSectionsByPadre(mSection.idSezione);
        }


        SubsectionsArticlesResponse response = new SubsectionsArticlesResponse();
        if (returnList!=null && returnList.size()>0) {

            Section section = new Section();
            section.idPadre = mSection.idSezione;
            section.idSezione = "-99";
            // The label of the synthetic entry depends on the parent's id. Ids other than the
            // three listed get the generic label.
            if (mSection.idSezione.equals("1")) {
                section.nome = SolbeniaApplication.getInstance().getString(R.string.lbl_all_recipes_base);
            } else if (mSection.idSezione.equals("c2")) {
                section.nome = SolbeniaApplication.getInstance().getString(R.string.lbl_all_recipes_bimby);
            } else if (mSection.idSezione.equals("c6")) {
                section.nome = SolbeniaApplication.getInstance().getString(R.string.lbl_all_recipes_drink);
            } else {
                section.nome = SolbeniaApplication.getInstance().getString(R.string.lbl_all_recipes);
            }

            // The count is the parent's own count plus each child's. For example, a parent with 3
            // and children with 5 and 7 give 15.
            section.articleCount = mSection.articleCount;

            for (Section child : returnList) {
                section.articleCount +=child.articleCount;
            }
            // Inserted at index 0 so the synthetic entry comes first in the list.
            returnList.add(0, section);

            // The cast needs the helper's list to be an ArrayList.
            response.sections = (ArrayList<Section>)returnList;

        } else {

            List<String> sectionID = new ArrayList<>();
            // For the synthetic entry the ids are every subsection of the parent plus the parent
            // itself. An ordinary section without subsections uses only its own id.
            if (mSection.idSezione.equals("-99")) {
                List<Section> subSections = ormHelper.getSubSectionsByPadre(mSection.idPadre);

                for(Section sec:subSections) {
                    sectionID.add(sec.idSezione);
                }
                sectionID.add(mSection.idPadre);
            } else {
                sectionID.add(mSection.idSezione);
            }

            List<Article> articles;
            if (mSection.idCanale!=null && mSection.idCanale.equals(Constants.INGREDIENT_CHANNEL)) {
                articles = ormHelper.getArticlesBySections(sectionID, true);
            } else {
                articles = ormHelper.getArticlesBySections(sectionID, true);
            }


            response.articles = (ArrayList<Article>) articles;
        }

        return response;
    }
}
