/*
 * Shows the tags of one category as a list in a title-less dialog and reports the tag the user
 * taps. newInstance packs the category id, the filter list and the selected tag ids into the
 * arguments, and onCreate unpacks them. onCreateView then binds the views, sets the icon and
 * title, and installs ListAdapter over that same filter list. Tapping an enabled row passes its
 * filter to the listener set by addListener and closes the dialog; the cancel button only closes
 * it.
 */
package it.solbenia.android.fragments.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.AdvancedSearchFilter;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.util.ArrayList;
import java.util.List;

public class SearchAdvancedFilterDialog extends BaseDialogFragment {


    private static final String TAG_CATEGORY_KEY = "tag_category_key";
    private static final String SELECTED_FILTERS_KEY = "selected_filters_key";
    private static final String ADVANCED_FILTERS_KEY = "advanced_filters_key";

    @Bind(R.id.icon_iv) ImageView mIconIv;
    @Bind(R.id.title_tv) TextView mTitleTv;
    @Bind(R.id.list_view) ListView mListView;

    private int mTagCategoryId;
    /**
     * Ids of tags already chosen; rows whose idTag appears here are drawn checked and highlighted.
     */
    private ArrayList<Integer> mSelectedTagFilters;
    private List<AdvancedSearchFilter> advancedSearchFilters;

    /**
     * Plain field set by addListener rather than stored in the arguments, so a recreated dialog
     * has no listener and a row tap then only closes it.
     */
    private SearchAdvancedFilterDialogListener mListener;

    public SearchAdvancedFilterDialog() {
        // Required empty public constructor
    }


    public static SearchAdvancedFilterDialog newInstance(int tagCategoryId, List<AdvancedSearchFilter> advancedSearchFilters,
                                                         ArrayList<Integer> advancedSearchFiltersId) {
        SearchAdvancedFilterDialog fragment = new SearchAdvancedFilterDialog();
        Bundle args = new Bundle();
        args.putInt(TAG_CATEGORY_KEY, tagCategoryId);
        // Bundle.putSerializable needs a Serializable, hence the cast to ArrayList; callers must
        // pass an ArrayList, because any other List implementation fails this cast.
        args.putSerializable(ADVANCED_FILTERS_KEY, (ArrayList) advancedSearchFilters);
        args.putSerializable(SELECTED_FILTERS_KEY, advancedSearchFiltersId);
        fragment.setArguments(args);
        return fragment;
    }

    public void addListener(SearchAdvancedFilterDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTagCategoryId = getArguments().getInt(TAG_CATEGORY_KEY);
            mSelectedTagFilters = (ArrayList<Integer>) getArguments().getSerializable(SELECTED_FILTERS_KEY);
            advancedSearchFilters = (ArrayList<AdvancedSearchFilter>) getArguments().getSerializable(ADVANCED_FILTERS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_advanced_search_filter_dialog, null);
        ButterKnife.bind(this, view);

        // Removes the dialog's title bar; Window.requestFeature only works before content is added
        // to the window, which is why it sits here and not in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mIconIv.setImageResource(Constants.TAG_CATEGORY_WHITE_PIC_RESID.get(mTagCategoryId));
        // The header title comes from the first filter's titoloCategoria, so the list must hold at
        // least one filter.
        mTitleTv.setText(advancedSearchFilters.get(0).titoloCategoria);

        mListView.setAdapter(new ListAdapter());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView does not deliver clicks on rows that isEnabled rejects, so only filters
                // with recipes are reported.
                if (mListener != null)
                    mListener.onTagClicked(advancedSearchFilters.get(position));
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sizes the window to wrap its content; ADJUST_PAN moves the window instead of
            // resizing it when the soft keyboard opens.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }


    @OnClick(R.id.cancel_btn)
    @SuppressWarnings("unused")
    void cancelClicked() {
        dismiss();
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ListAdapter() {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return advancedSearchFilters.size();
        }

        @Override
        public AdvancedSearchFilter getItem(int position) {
            return advancedSearchFilters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows whose filter has no recipes are not clickable; for example, numberOfRecipes 0
            // gives false and 3 gives true.
            return advancedSearchFilters.get(position).numberOfRecipes > 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated, and its two child views cached in a ViewHolder on its tag, only
            // when no recycled row is offered; recycled rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_advanced_search_dialog_list_item, parent, false);

                holder.titleCountTv = (TextView) convertView.findViewById(R.id.title_count_tv);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            AdvancedSearchFilter advancedSearchFilter = advancedSearchFilters.get(position);

            // contains receives the id boxed back into an Integer and matches by equals; for
            // example, selected [5, 9] and idTag 5 give a checked row in medium font and primary
            // color. Both branches set the checked state, enabled state, font and color, so a
            // recycled row keeps nothing from its previous filter.
            if (mSelectedTagFilters.contains(advancedSearchFilter.idTag.intValue())) {
                holder.radioButton.setEnabled(true);
                holder.radioButton.setChecked(true);
                holder.titleCountTv.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf"));
                holder.titleCountTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorPrimary));
            } else {
                holder.titleCountTv.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
                holder.radioButton.setChecked(false);
                // An unselected filter with no recipes is greyed out and its radio button
                // disabled, matching isEnabled returning false for it.
                if (advancedSearchFilter.numberOfRecipes == 0) {
                    holder.radioButton.setEnabled(false);
                    holder.titleCountTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextDisabled));
                } else {
                    holder.radioButton.setEnabled(true);
                    holder.titleCountTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextAlternative1));
                }
            }

            // Row text is the title followed by the recipe count in brackets; for example, titolo
            // Pasta with 12 recipes gives "Pasta (12)".
            holder.titleCountTv.setText(advancedSearchFilter.titolo + " (" + advancedSearchFilter.numberOfRecipes + ")");
            return convertView;
        }

        class ViewHolder {
            TextView titleCountTv;
            RadioButton radioButton;
        }
    }

    public interface SearchAdvancedFilterDialogListener {
        public void onTagClicked(AdvancedSearchFilter tag);

    }

}
