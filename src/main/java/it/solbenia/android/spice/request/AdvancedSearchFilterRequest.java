/*
 * Builds the filter state for the advanced search from a list of selected tag ids. One query
 * fetches the matching filters, which are grouped by tag category into a map. A second query
 * counts the articles for the same tags. Both results go into one AdvandedSearchFilterResponse,
 * and the track calls mark the start and end of each stage.
 */
package it.solbenia.android.spice.request;

import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.AdvancedSearchFilter;
import it.solbenia.android.models.response.AdvandedSearchFilterResponse;
import it.solbenia.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancedSearchFilterRequest extends SpiceRequest<AdvandedSearchFilterResponse> {

    private List<Integer> mTagsId;

    public AdvancedSearchFilterRequest(List<Integer> tagsId) {
        super(AdvandedSearchFilterResponse.class);
        mTagsId = tagsId;
    }

    @Override
    public AdvandedSearchFilterResponse loadDataFromNetwork() throws Exception {

        Utils.track("Inizio Request");

        AdvandedSearchFilterResponse advandedSearchFilterResponse = new AdvandedSearchFilterResponse();

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        Utils.track("query 1 - Start");

        List<AdvancedSearchFilter> advancedSearchFilters = ormHelper.getAdvancedSearchFilterByTag(mTagsId);

        Utils.track("query 1 - End");

        // Groups the filters by idTagCategoria, keeping query order within each group. For
        // example, filters f1 (category 5), f2 (category 7) and f3 (category 5) become {5: [f1,
        // f3], 7: [f2]}. As a HashMap, the order of the categories themselves is unspecified.
        Map<Integer, List<AdvancedSearchFilter>> advancedSearchFilterMap = new HashMap<>();
        for(AdvancedSearchFilter advancedSearchFilter : advancedSearchFilters) {
            if (!advancedSearchFilterMap.containsKey(advancedSearchFilter.idTagCategoria)) {
                advancedSearchFilterMap.put(advancedSearchFilter.idTagCategoria, new ArrayList<AdvancedSearchFilter>());
            }
            advancedSearchFilterMap.get(advancedSearchFilter.idTagCategoria).add(advancedSearchFilter);
        }

        advandedSearchFilterResponse.advancedSearchFilterMap = advancedSearchFilterMap;

        Utils.track("elaborazione query 1 - End");

        // The count comes from its own query on the same tag list, not from the size of the filter
        // list, so it counts articles rather than filters.
        advandedSearchFilterResponse.numberOfArticles = ormHelper.getArticleCountByTag(mTagsId);

        Utils.track("Fine Request");

        return advandedSearchFilterResponse;
    }
}
