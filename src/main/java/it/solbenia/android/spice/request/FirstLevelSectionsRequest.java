/*
 * Loads the first-level sections for a given list of channel ids from the local database and wraps
 * them in a SectionsResponse.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.response.SectionsResponse;

import java.util.ArrayList;
import java.util.List;

public class FirstLevelSectionsRequest extends SpiceRequest<SectionsResponse> {

    private List<String> idCanali;

    public FirstLevelSectionsRequest(List<String> idCanali) {
        super(SectionsResponse.class);
        this.idCanali = idCanali;
    }

    @Override
    public SectionsResponse loadDataFromNetwork() throws Exception {
        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // The second argument is passed as true here, while IngredientSectionedRequest calls the
        // same query with null; the helper decides what the flag changes.
        List<Section> sections = ormHelper.getFirstLevelSectionsByCanali(idCanali, true);
        SectionsResponse sectionsResponse = new SectionsResponse();
        sectionsResponse.sections = (ArrayList) sections;

        return sectionsResponse;
    }
}
