/*
 * Serializable holder for a total article count and for lists of AdvancedSearchFilter grouped
 * under Integer keys, set through public fields.
 */
package it.solbenia.android.models.response;

import it.solbenia.android.models.AdvancedSearchFilter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AdvandedSearchFilterResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Long numberOfArticles;
    public Map<Integer, List<AdvancedSearchFilter>> advancedSearchFilterMap;
}
