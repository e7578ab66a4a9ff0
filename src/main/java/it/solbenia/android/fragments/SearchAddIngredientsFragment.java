/*
 * Shows a searchable, sectioned list of ingredient articles and returns the user's picks to the
 * host activity. newInstance puts an optional preselected list into the arguments, and onCreate
 * reads it back. onCreateView binds the views, links the recycler view to the fast scroller and
 * its section indicator, builds the AddIngredientsAdapter with the preselection, and makes every
 * search-box change filter that adapter. The articles come from a spice request keyed by this
 * fragment's hashCode: a pending one is reattached, otherwise a new one is started. On success the
 * adapter is filled and the scroller is revealed, and the add button sends the adapter's selection
 * back as the activity result.
 */
package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.tonicartos.superslim.LayoutManager;

import it.solbenia.android.R;
import it.solbenia.android.adapters.AddIngredientsAdapter;
import it.solbenia.android.adapters.FreeSearchAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.interfaces.OnItemsNumberListener;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;
import it.solbenia.android.spice.request.IngredientSectionedRequest;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Search add ingredients fragment
 */
public class SearchAddIngredientsFragment extends BaseFragment implements FreeSearchAdapter.FreeSearchAdapterClickListener,
        OnItemsNumberListener {

    /**
     * Serves as the argument key for the preselected list and as the Intent extra key for the
     * result in onAddClick.
     */
    public static final String KEY_SELECTED_INGREDIENTS = "key_selected_ingredients";
    /**
     * Created in onCreateView; later steps (filtering, request success, onAddClick) all assume it
     * exists.
     */
    private AddIngredientsAdapter mAdapter;
    /* ButterKnife Injections (Views) */

    @Bind(R.id.search_et)
    EditText mSearchEt;

    @Bind(R.id.search_iv)
    ImageView mSearchIv;

    @Bind(R.id.close_iv)
    ImageView mCloseSearchIv;

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;

    @Bind(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller mVerticalRecyclerViewFastScroller;

    @Bind(R.id.fast_scroller_section_title_indicator)
    SectionTitleIndicator mSectionTitleIndicator;

    @Bind(R.id.scroller_container)
    View mScrollerContainer;

    @Bind(R.id.no_results_view)
    View mNoResultView;

    /**
     * Preselected ingredients from the arguments; stays null when newInstance received null, and
     * is handed to the adapter as is.
     */
    private ArrayList<Article> mSelectedIngredients;

    /**
     * Set only by a successful request; the adapter receives its articles list.
     */
    private ArticlesResponse mArticlesResponse;


    /**
     * Create a new Fragment
     */
    public static SearchAddIngredientsFragment newInstance(ArrayList<Article> selectedIngredients) {
        SearchAddIngredientsFragment fragment = new SearchAddIngredientsFragment();
        // With a null list no arguments are set at all, so onCreate finds none and
        // mSelectedIngredients stays null.
        if (selectedIngredients != null) {
            Bundle args = new Bundle();
            args.putSerializable(KEY_SELECTED_INGREDIENTS, selectedIngredients);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /* Fragment Methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast that relies on newInstance having stored an ArrayList of Article
            // under this key.
            mSelectedIngredients = (ArrayList<Article>) getArguments().getSerializable(KEY_SELECTED_INGREDIENTS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View returnView = inflater.inflate(R.layout.fragment_search_add_ingredients, null);

        // Injection
        ButterKnife.bind(this, returnView);

        // Hidden until onRequestSuccess, so the scroller does not appear over an empty list.
        mVerticalRecyclerViewFastScroller
                .setVisibility(View.INVISIBLE);
        // Connect the recycler to the scroller (to let the scroller scroll the
        // list)
        mVerticalRecyclerViewFastScroller.setRecyclerView(mRecyclerView);

        // Connect the scroller to the recycler (to let the recycler scroll the
        // scroller's handle)
        mRecyclerView.addOnScrollListener(mVerticalRecyclerViewFastScroller
                .getOnScrollListener());

        mVerticalRecyclerViewFastScroller
                .setSectionIndicator(mSectionTitleIndicator);

        mRecyclerView.setHasFixedSize(true);
        LayoutManager mLayoutManager = new LayoutManager(mContext);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Receives the preselected list and this fragment as listener, which matches the
        // OnItemsNumberListener callback below.
        mAdapter = new AddIngredientsAdapter(getActivity(), mScrollerContainer,
                mSelectedIngredients, this);
        mRecyclerView.setAdapter(mAdapter);

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int
                    count) {

            }

            @Override
            public synchronized void afterTextChanged(Editable editable) {
                // An empty box shows the search icon and the light font; any text shows the close
                // icon and the regular font. For example, typing "a" swaps to the close icon, and
                // onCloseClick clearing the text brings this back to the search icon.
                if (TextUtils.isEmpty(editable.toString())) {
                    mCloseSearchIv.setVisibility(View.GONE);
                    mSearchIv.setVisibility(View.VISIBLE);
                    mSearchEt.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf"));
                } else {
                    mCloseSearchIv.setVisibility(View.VISIBLE);
                    mSearchIv.setVisibility(View.GONE);
                    mSearchEt.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
                }
                // The filter runs on every change, including the empty string after a clear.
                mAdapter.getFilter().filter(editable);
            }
        });

        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard; the null check covers callbacks after unbind
                // has cleared the field.
                if (!hasFocus) {
                    if (mSearchEt != null) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                                (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
                    }
                }
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pulling focus onto the list makes the search box lose focus, which fires the
                // listener above and hides the keyboard; returning false still lets the list
                // handle the touch itself.
                mRecyclerView.requestFocus();
                return false;
            }
        });

        // Posted so it runs after the box is attached and has a window token; it is skipped if
        // mContext is null by then.
        mSearchEt.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
                }
            }
        });

        mRecyclerView.requestFocus();

        // Runs last because the success callback writes into mAdapter, which must already exist.
        enqueAddIngredientsRequest();

        return returnView;
    }

    /* Interface Methods */
    @Override
    public void onItemClicked(int position, View v) {

    }

    /* ButterKnife Callbacks */

    @OnClick(R.id.close_iv)
    void onCloseClick() {
        // Setting empty text triggers afterTextChanged, which resets the icons and font and
        // filters with the empty string.
        mSearchEt.setText("");
    }

    @OnClick(R.id.add_ingredient_btn)
    void onAddClick() {
        Intent intent = new Intent();
        // Sends the adapter's current selection, not mSelectedIngredients; getActivity must be
        // non-null when the button is clicked.
        intent.putExtra(KEY_SELECTED_INGREDIENTS, mAdapter.mSelectedIngredients);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
    /* Private Methods */

    private void enqueAddIngredientsRequest() {
        // Reattaches to a pending ArticlesResponse request registered under this fragment's
        // hashCode; if none is pending, onRequestNotFound starts one.
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, hashCode(), new
                AddIngredientsRequestListener());
    }

    /* Inner Classes */

    private class AddIngredientsRequestListener implements PendingRequestListener<ArticlesResponse> {

        /**
         * On failure nothing changes, so the fast scroller stays invisible and the list keeps
         * whatever it had.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            // The adapter is filled before the scroller is shown, so the handle appears over
            // loaded content.
            mArticlesResponse = res;
            mAdapter.setArticles(mArticlesResponse.articles);
            mVerticalRecyclerViewFastScroller
                    .setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestNotFound() {
            // Do request
            IngredientSectionedRequest request = new IngredientSectionedRequest();
            // Runs with the fragment's hashCode() key so a later addListenerIfPending from this
            // instance can find it.
            mLocalSpiceManager.execute(request, SearchAddIngredientsFragment.this.hashCode(),
                    -1L, new AddIngredientsRequestListener());
        }
    }

    @Override
    public void onItemsNumberResult(int itemsNumber) {
        // Guarded because a count may arrive while the view is unbound; 0 shows the no-results
        // view, and any other count, such as 3, hides it.
        if (mNoResultView != null) {
            mNoResultView.setVisibility((itemsNumber == 0) ? View.VISIBLE : View.GONE);
        }
    }
}
