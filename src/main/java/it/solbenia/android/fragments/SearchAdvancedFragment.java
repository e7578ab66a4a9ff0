/*
 * Lets the user build a tag filter for an advanced search and shows live counts for it. Each
 * change to the selection list sends a request built from the selected tag ids through the
 * fragment's spice manager. Its listener stores the response and calls refreshUi, which redraws
 * two multi-select tile grids and nine single-choice pills from the response's per-category filter
 * lists. Taps on tiles, on pill dialogs, on pill close buttons and on a reset event all change the
 * selection and then send a new request. The apply button opens the result activity with the
 * current tag ids, and the selection and last response are kept across state saves.
 */
package it.solbenia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.squareup.otto.Subscribe;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.activities.SearchResultAdvancedActivity;
import it.solbenia.android.activities.base.BaseActivity;
import it.solbenia.android.events.ResetAdvancedSearchEvent;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.SearchAdvancedFilterDialog;
import it.solbenia.android.models.AdvancedSearchFilter;
import it.solbenia.android.models.response.AdvandedSearchFilterResponse;
import it.solbenia.android.spice.request.AdvancedSearchFilterRequest;
import it.solbenia.android.utils.CustomImageCircleGreyScaleTransformation;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.zenvolio.handroix.providers.HdxPicassoProvider;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchAdvancedFragment extends BaseFragment {

    /**
     * Bundle keys under which onSaveInstanceState stores the selection and the last response, and
     * onCreateView reads them back.
     */
    private static final String SELECTED_TAG_KEY = "selected_tag_key";
    private static final String ADVANCED_FILTER_KEY = "advanced_filter_key";
    @Bind(R.id.cooking_pils)
    View cookingPils;
    @Bind(R.id.cooking_pils_tv)
    TextView cookingPilsTv;
    @Bind(R.id.close_cooking_pils_btn)
    ImageView cookingClosePilsIv;
    @Bind(R.id.celebration_pills)
    View celebrationPils;
    @Bind(R.id.celebration_pills_tv)
    TextView celebrationPilsTv;
    @Bind(R.id.close_celebration_pils_btn)
    ImageView celebrationClosePilsIv;
    @Bind(R.id.type_recipe_pills)
    View typeRecipePils;
    @Bind(R.id.type_recipe_pills_tv)
    TextView typeRecipePilsTv;
    @Bind(R.id.close_type_recipe_pils_btn)
    ImageView typeRecipeClosePilsIv;
    @Bind(R.id.type_cocktail_pills)
    View typeCocktailPils;
    @Bind(R.id.type_cocktail_pills_tv)
    TextView typeCocktailPilsTv;
    @Bind(R.id.close_type_cocktail_pils_btn)
    ImageView typeCocktailClosePilsIv;
    @Bind(R.id.month_pills)
    View monthPils;
    @Bind(R.id.month_pills_tv)
    TextView monthPilsTv;
    @Bind(R.id.close_month_pils_btn)
    ImageView monthClosePilsIv;
    @Bind(R.id.region_pills)
    View regionPils;
    @Bind(R.id.region_pills_tv)
    TextView regionPilsTv;
    @Bind(R.id.close_region_pils_btn)
    ImageView regionClosePilsIv;
    @Bind(R.id.country_pills)
    View countryPils;
    @Bind(R.id.country_pills_tv)
    TextView countryPilsTv;
    @Bind(R.id.close_country_pils_btn)
    ImageView countryClosePilsIv;
    @Bind(R.id.difficulty_pils)
    View difficultyPils;
    @Bind(R.id.difficulty_pils_tv)
    TextView difficultyPilsTv;
    @Bind(R.id.close_difficulty_time_pils_btn)
    ImageView difficultyClosePilsIv;
    @Bind(R.id.time_pils)
    View timePils;
    @Bind(R.id.time_pils_tv)
    TextView timePilsTv;
    @Bind(R.id.close_time_pils_btn)
    ImageView timeClosePilsIv;
    @Bind(R.id.tipo_column_left)
    LinearLayout mTypeColumnLeft;
    @Bind(R.id.tipo_column_right)
    LinearLayout mTypeColumnRight;
    @Bind(R.id.tipo_column_container)
    LinearLayout mTypeColumnContainer;
    @Bind(R.id.portata_column_left)
    LinearLayout mDishColumnLeft;
    @Bind(R.id.portata_column_right)
    LinearLayout mDishColumnRight;
    @Bind(R.id.portata_column_container)
    LinearLayout mDishColumnContainer;
    @Bind(R.id.apply_filter_btn)
    TextView mApplyFilterBtn;
    /**
     * Last successful filter response; null until the first one arrives, and every refresh method
     * reads its per-category map and counts.
     */
    private AdvandedSearchFilterResponse mAdvandedSearchFilterResponse;
    /**
     * Root layout view, kept so it can be hidden while the first response is loading and shown
     * again by refreshUi.
     */
    private View mView;
    /**
     * Current selection in the order it was made; it is the only source of the tag ids sent in
     * requests, to the dialog and to the result activity.
     */
    private ArrayList<AdvancedSearchFilter> mSelectedTagFilter;

    public SearchAdvancedFragment() {

    }

    public static SearchAdvancedFragment newInstance() {
        return new SearchAdvancedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding right after inflation fills all the view fields before any refresh can use them.
        mView = inflater.inflate(R.layout.fragment_search_advanced, null);
        ButterKnife.bind(this, mView);
        // On a fresh start there is no response to draw, so the view stays invisible until the
        // listener calls refreshUi.
        if (savedInstanceState == null) {
            mSelectedTagFilter = new ArrayList<>();
            mView.setVisibility(View.INVISIBLE);
            enqueAdvancedSearchFilterRequest();
        } else {
            // Both values come back from the bundle written in onSaveInstanceState.
            mAdvandedSearchFilterResponse = (AdvandedSearchFilterResponse) savedInstanceState.getSerializable(ADVANCED_FILTER_KEY);
            mSelectedTagFilter = (ArrayList<AdvancedSearchFilter>) savedInstanceState.getSerializable(SELECTED_TAG_KEY);
            // If state was saved before any response arrived, the saved selection is kept and the
            // counts are requested again.
            if (mAdvandedSearchFilterResponse == null) {
                mView.setVisibility(View.INVISIBLE);
                enqueAdvancedSearchFilterRequest();
            } else {
                // With a saved response the UI is redrawn at once, with no request.
                refreshUi();
            }
        }
        return mView;
    }

    @OnClick({R.id.difficulty_pils, R.id.time_pils, R.id.cooking_pils, R.id.celebration_pills, R.id.type_recipe_pills, R.id.type_cocktail_pills, R.id.month_pills, R.id.region_pills, R.id.country_pills})
    void onclickOpenDialog(View view) {
        // tag category shown by the tapped pill
        int tagCategoryId = -1;
        // Maps the tapped pill to the category number that refreshUi passes to refreshPill for
        // that same pill; an id outside these cases keeps -1.
        switch (view.getId()) {
            case R.id.difficulty_pils:
                tagCategoryId = 5;
                break;
            case R.id.time_pils:
                tagCategoryId = 4;
                break;
            case R.id.cooking_pils:
                tagCategoryId = 2;
                break;
            case R.id.celebration_pills:
                tagCategoryId = 14;
                break;
            case R.id.type_recipe_pills:
                tagCategoryId = 3;
                break;
            case R.id.type_cocktail_pills:
                tagCategoryId = 8;
                break;
            case R.id.month_pills:
                tagCategoryId = 10;
                break;
            case R.id.region_pills:
                tagCategoryId = 9;
                break;
            case R.id.country_pills:
                tagCategoryId = 12;
                break;
        }
        // The dialog gets the category's filters from the last response and a fresh copy of the
        // selected ids.
        SearchAdvancedFilterDialog dialog = SearchAdvancedFilterDialog.newInstance(tagCategoryId,
                mAdvandedSearchFilterResponse.advancedSearchFilterMap.get(tagCategoryId), convertFiltersToIds());
        dialog.addListener(new SearchAdvancedFilterDialog.SearchAdvancedFilterDialogListener() {
            @Override
            public void onTagClicked(AdvancedSearchFilter advancedSearchFilter) {
                // A tap on a filter already in the selection changes nothing and sends no request.
                if (!mSelectedTagFilter.contains(advancedSearchFilter)) {
                    // This removes the first selected filter with the same category, so choosing a
                    // value from a pill replaces that category's earlier choice instead of adding
                    // a second one.
                    for (Iterator<AdvancedSearchFilter> iterator = mSelectedTagFilter.iterator();iterator.hasNext();) {
                        AdvancedSearchFilter selectedFilter = iterator.next();
                        if (selectedFilter.idTagCategoria.intValue() == advancedSearchFilter.idTagCategoria.intValue()) {
                            iterator.remove();
                            break;
                        }
                    }
                    // The new filter goes to the end of the list, then new counts are requested
                    // for the changed selection.
                    mSelectedTagFilter.add(advancedSearchFilter);
                    enqueAdvancedSearchFilterRequest();
                }
            }
        });
        // The dialog is shown through the host activity's support fragment manager, under a fixed
        // tag.
        dialog.show(getActivity().getSupportFragmentManager(), "SearchAdvancedFilterDialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are put in as Serializable values, matching the getSerializable casts in
        // onCreateView.
        outState.putSerializable(SELECTED_TAG_KEY, mSelectedTagFilter);
        outState.putSerializable(ADVANCED_FILTER_KEY, mAdvandedSearchFilterResponse);
    }

    @OnClick(R.id.apply_filter_btn)
    void onApplyFilterClicked(View view) {
        // The analytics event label is built from the sorted titles of the selected tags.
        GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_ricerca),getString(R.string.google_analytics_action_tag), getTagsSelected(), null);
        Intent intent = new Intent(mContext, SearchResultAdvancedActivity.class);
        // The result activity receives the ids as an ArrayList<Integer> extra under
        // "key_selected_tags".
        intent.putExtra("key_selected_tags", convertFiltersToIds());
        startActivity(intent);
    }

    @Subscribe
    public void onResetFilters(ResetAdvancedSearchEvent event) {
        // After clearing, the request carries an empty id list, and its response redraws every
        // pill and tile as unselected.
        mSelectedTagFilter.clear();
        enqueAdvancedSearchFilterRequest();
    }

    private void refreshUi() {
        // Categories 11 and 1 are drawn as tile grids; the other nine categories are drawn as
        // pills.
        refreshMultiselectionItem(11, mTypeColumnContainer, mTypeColumnLeft, mTypeColumnRight);
        refreshMultiselectionItem(1, mDishColumnContainer, mDishColumnLeft, mDishColumnRight);

        refreshPill(4, timePils, timePilsTv, timeClosePilsIv);
        refreshPill(5, difficultyPils, difficultyPilsTv, difficultyClosePilsIv);
        refreshPill(2, cookingPils, cookingPilsTv, cookingClosePilsIv);
        refreshPill(14, celebrationPils, celebrationPilsTv, celebrationClosePilsIv);
        refreshPill(3, typeRecipePils, typeRecipePilsTv, typeRecipeClosePilsIv);
        refreshPill(8, typeCocktailPils, typeCocktailPilsTv, typeCocktailClosePilsIv);
        refreshPill(10, monthPils, monthPilsTv, monthClosePilsIv);
        refreshPill(9, regionPils, regionPilsTv, regionClosePilsIv);
        refreshPill(12, countryPils, countryPilsTv, countryClosePilsIv);
        // The button label ends with the response's article count, for example the label text
        // followed by " (42)".
        mApplyFilterBtn.setText(mContext.getString(R.string.search_advanced_apply_filter) + " (" + mAdvandedSearchFilterResponse.numberOfArticles + ")");
        // This is where the view first becomes visible after onCreateView hid it.
        mView.setVisibility(View.VISIBLE);
    }

    private void refreshMultiselectionItem(int catId, LinearLayout columnContainer, LinearLayout columnLeft, LinearLayout columnRight) {
        // Gets this category's filters from the last response; an empty or missing list leaves the
        // columns untouched.
        final List<AdvancedSearchFilter> filterList = mAdvandedSearchFilterResponse.advancedSearchFilterMap.get(catId);
        // The same pixel size is used for both sides of every tile image.
        int ingredientImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.add_ingredient_list_max_image_size);
        if (filterList != null && filterList.size() != 0) {
            // Tiles are inflated only on the first refresh with data; later refreshes reuse them
            // and only restyle them, which assumes each later response lists the same tag ids.
            if (columnLeft.getChildCount() == 0) {
                // phones use only the left column, tablets split the items over two columns
                int pointBreak;
                if (!isTablet) {
                    // Giving the left column all the weight and the right none lets a single
                    // column fill the width.
                    LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) columnLeft.getLayoutParams();
                    paramsLeft.weight = 2;
                    columnLeft.setLayoutParams(paramsLeft);
                    LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) columnRight.getLayoutParams();
                    paramsRight.weight = 0;
                    columnRight.setLayoutParams(paramsRight);
                    pointBreak = filterList.size();
                } else {
                    // Splits the items with the left column taking the extra one: 7 items give 7/2
                    // = 3, then 3+1 = 4 on the left and 3 on the right.
                    pointBreak = filterList.size() / 2;
                    if (filterList.size() % 2 > 0) {
                        pointBreak++;
                    }
                }
                for (int i = 0; i < filterList.size(); i++) {
                    View itemTag = LayoutInflater.from(mContext).inflate(R.layout.view_advanced_search_tag_item, null);
                    // The view tag "tagid_" plus the tag id is how the styling loop below finds
                    // this tile again.
                    itemTag.setTag("tagid_" + filterList.get(i).idTag);
                    if (i < pointBreak) {
                        columnLeft.addView(itemTag);
                    } else {
                        columnRight.addView(itemTag);
                    }
                }
            }
            // This is a snapshot of the ids at this refresh, used to draw the rows. The click
            // listeners below read the current selection, since a second tap can come before the
            // reload has redrawn them.
            final ArrayList<Integer> selectedTag = convertFiltersToIds();
            for (int i = 0; i < filterList.size(); i++) {
                final AdvancedSearchFilter advancedSearchFilter = filterList.get(i);
                // The lookup runs in the container, which spans both columns, so it finds a tile
                // in either one.
                View itemTag = columnContainer.findViewWithTag("tagid_" + advancedSearchFilter.idTag);
                TextView tagTitle = (TextView) itemTag.findViewById(R.id.tag_title_tv);
                ImageView tagIv = (ImageView) itemTag.findViewById(R.id.tag_iv);
                View tagSelector = itemTag.findViewById(R.id.tag_selector);
                // A selected tag always shows the check image and stays enabled, even if its
                // current count is zero.
                if (selectedTag.contains(advancedSearchFilter.idTag.intValue())) {
                    HdxPicassoProvider.getPicasso(mContext).load(R.drawable.oval_23_copy_9_check)
                            .resize(ingredientImageSize, ingredientImageSize).transform(new CustomImageCircleTransformation())
                            .centerInside().into(tagIv);
                    tagSelector.setEnabled(true);
                    tagTitle.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextAlternative1));
                } else if (advancedSearchFilter.numberOfRecipes > 0) {
                    HdxPicassoProvider.getPicasso(mContext).load(Constants.TAG_PIC_RESID.get(filterList.get(i).idTag))
                            .resize(ingredientImageSize, ingredientImageSize).transform(new CustomImageCircleTransformation())
                            .centerInside().into(tagIv);
                    tagSelector.setEnabled(true);
                    tagTitle.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextAlternative1));
                } else {
                    HdxPicassoProvider.getPicasso(mContext).load(Constants.TAG_PIC_RESID.get(filterList.get(i).idTag))
                            .resize(ingredientImageSize, ingredientImageSize).transform(new CustomImageCircleGreyScaleTransformation())
                            .centerInside().into(tagIv);
                    tagSelector.setEnabled(false);
                    tagTitle.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextDisabled));
                }
                // The title always shows the current count, for example a title followed by "
                // (3)".
                tagTitle.setText(filterList.get(i).titolo + " (" + filterList.get(i).numberOfRecipes + ")");
                tagSelector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current selection is read at tap time, not the snapshot above, so
                        // the tap toggles the tile against the latest choices.
                        if (convertFiltersToIds().contains(advancedSearchFilter.idTag.intValue())) {
                            for (Iterator<AdvancedSearchFilter> iterator = mSelectedTagFilter.iterator(); iterator.hasNext();) {
                                AdvancedSearchFilter selectedFilter = iterator.next();
                                if (selectedFilter.idTag.intValue() == advancedSearchFilter.idTag.intValue()) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else {
                            // Tiles allow several tags of the same category at once, unlike the
                            // single-choice pills.
                            mSelectedTagFilter.add(advancedSearchFilter);
                        }
                        // Both branches send a new request, and its response restyles this tile.
                        enqueAdvancedSearchFilterRequest();
                    }
                });
            }
        }
    }

    private void refreshPill(final int catId, View pills, TextView pillsTv, ImageView closeBtn) {
        // Gets this pill's category list; an empty list leaves disable set, so the pill is shown
        // grayed.
        List<AdvancedSearchFilter> catList = mAdvandedSearchFilterResponse.advancedSearchFilterMap.get(catId);
        final List<Integer> selectedTagIds = convertFiltersToIds();
        // disable stays true only while no filter seen has recipes; reset means an unselected pill
        // should show its empty prompt.
        boolean disable = true;
        boolean reset = false;
        for (int i = 0; i < catList.size(); i++) {
            final AdvancedSearchFilter currentFilter = catList.get(i);
            if (currentFilter.numberOfRecipes > 0) {
                disable = false;
                reset = true;
            }
            // The first selected filter in this category turns the pill red with its title and
            // count, and the loop stops there.
            if (selectedTagIds.contains(currentFilter.idTag)) {
                reset = false;
                pills.setBackgroundResource(R.drawable.red_round_pills_selector);
                // A pill holding a value cannot be tapped again; the close button is the only way
                // to clear it.
                pills.setEnabled(false);
                pillsTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorWhite));
                pillsTv.setText(currentFilter.titolo + " (" + currentFilter.numberOfRecipes + ")");
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (Iterator<AdvancedSearchFilter> iterator = mSelectedTagFilter.iterator();iterator.hasNext();) {
                            AdvancedSearchFilter selectedFilter = iterator.next();
                            // The close button removes the selected filter with the same tag id,
                            // then new counts are requested.
                            if (selectedFilter.idTag.intValue() == currentFilter.idTag.intValue()) {
                                iterator.remove();
                                break;
                            }
                        }
                        enqueAdvancedSearchFilterRequest();
                    }
                });
                break;
            }
        }
        // This also runs after a selected filter was found if no filter before it had recipes: for
        // a list of one selected filter with count 0, the pill turns gray and the close button is
        // hidden, while the red title text stays.
        if (disable) {
            pills.setBackgroundResource(R.drawable.gray_round_disabled_pills);
            pillsTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorWhite));
            pills.setEnabled(false);
            closeBtn.setVisibility(View.GONE);
        }
        // reset is true only when a filter with recipes was seen and no selected filter was found.
        if (reset) {
            pills.setBackgroundResource(R.drawable.gray_round_bordered_pills_selector);
            pills.setEnabled(true);
            pillsTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextAlternative5));
            // The prompt text comes from a per-category resource map keyed by the same category
            // number.
            pillsTv.setText(mContext.getString(Constants.TAG_CATEGORY_EMPTY_MSG_RESID.get(catId)));
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list each call, in selection order, so callers can keep or send it without
     * sharing the field.
     */
    private ArrayList<Integer> convertFiltersToIds() {
        ArrayList<Integer> res = new ArrayList<>();
        for (AdvancedSearchFilter advancedSearchFilter : mSelectedTagFilter) {
            res.add(advancedSearchFilter.idTag);
        }
        return res;
    }

    /**
     * addListenerIfPending attaches the listener to a request already running under the key; when
     * there is none, RoboSpice calls the listener's onRequestNotFound, which starts a new one.
     */
    private void enqueAdvancedSearchFilterRequest(){
        ((BaseActivity)getActivity()).showLoadingIfLowPerf();
        mLocalSpiceManager.addListenerIfPending(AdvandedSearchFilterResponse.class,
                hashCode(), new AdvancedSearchFilterRequestListener());
    }

    /**
     * Builds the analytics label from the selected titles: for titles "b" and "a", the result is
     * the label prefix followed by "a/b/".
     */
    private String getTagsSelected() {
        Iterator<AdvancedSearchFilter> it = mSelectedTagFilter.iterator();
        ArrayList<String> tagArray =  new ArrayList<String>();
        while (it.hasNext()) {
            AdvancedSearchFilter tag = it.next();
            tagArray.add(tag.titolo);
        }

        StringBuilder stringBuilderTags = new StringBuilder(getString(R.string.google_analytics_label_tag));
        // Sorting makes the label the same whatever order the tags were chosen in.
        Collections.sort(tagArray);
        for (String tag : tagArray) {
            stringBuilderTags.append(tag + "/");
        }

        return stringBuilderTags.toString();
    }

    /**
     * Each callback that finishes a request hides the loading indicator shown in
     * enqueAdvancedSearchFilterRequest.
     */
    private class AdvancedSearchFilterRequestListener implements PendingRequestListener<AdvandedSearchFilterResponse> {

        @Override
        public void onRequestNotFound() {
            // The request is built from the selection as it stands now. It is keyed by this
            // listener's own hashCode(), so a later selection never joins it and shows its counts.
            AdvancedSearchFilterRequest request = new AdvancedSearchFilterRequest(convertFiltersToIds());
            // The new request gets a fresh listener of the same kind, so its result also goes
            // through onRequestSuccess.
            mLocalSpiceManager.execute(request, hashCode(), -1L, new AdvancedSearchFilterRequestListener());
        }

        /**
         * On failure the previous response and UI are kept, though the selection has already
         * changed.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            ((BaseActivity) getActivity()).hideLoading();
        }

        @Override
        public void onRequestSuccess(AdvandedSearchFilterResponse res) {
            ((BaseActivity) getActivity()).hideLoading();
            // The response replaces the stored one before refreshUi, since every refresh method
            // reads the field, not the argument.
            mAdvandedSearchFilterResponse = res;
            refreshUi();
        }
    }
}
