/*
 * Shows the user's chosen ingredients in a one-column list and runs a background search for each
 * change of that selection, showing the result count on a show-results button. The selection comes
 * from the optional starting ingredient, from the adapter when an item is removed, or from the
 * add-ingredients screen through onCustomActivityResult. That method only flags the change, so
 * onResume can update the adapter and start the search. Each search completion stores the articles
 * in mResults and calls loadUi, which picks the button's state. Pressing the button logs the
 * comma-joined titles and opens the results screen with the selection.
 */
package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.SearchAddIngredientsActivity;
import it.solbenia.android.activities.SearchResultIngredientsActivity;
import it.solbenia.android.adapters.SearchIngredientAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;
import it.solbenia.android.spice.request.SearchByIngredientRequest;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchIngredientsFragment extends BaseFragment {

    @Bind(R.id.search_ingredient_hint)
    TextView mSearchHint;

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;

    @Bind(R.id.show_result_btn)
    Button mShowResultBtn;

    public static final String KEY_INGREDIENT_SEARCH = "key_ingredient_search";

    /**
     * Current selection; null until a starting ingredient, an adapter removal or an activity
     * result sets it, and handed as is to both child screens.
     */
    private ArrayList<Article> mSelectedIngredients;
    private Article mIngredient;
    /**
     * Results of the last finished search; null means none yet for this selection or the last one
     * failed, and loadUi then hides the button.
     */
    private ArrayList<Article> mResults;
    private SearchIngredientAdapter mAdapter;

    private static final int ADD_INGREDIENT_REQ_CODE = 1;
    /**
     * Set by an accepted activity result and consumed by the next onResume, which applies the new
     * selection.
     */
    private boolean mustResume = false;

    /**
     * A null ingredient leaves the arguments empty, so onCreate reads null and the screen opens
     * with no selection and a hidden button.
     */
    public static SearchIngredientsFragment newInstance(Article ingredient) {
        SearchIngredientsFragment fragment = new SearchIngredientsFragment();
        Bundle args = new Bundle();

        if (ingredient != null) {
            args.putSerializable(KEY_INGREDIENT_SEARCH, ingredient);
        }

        fragment.setArguments(args);
        return fragment;
    }

    public SearchIngredientsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mIngredient = (Article) getArguments().getSerializable(KEY_INGREDIENT_SEARCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_ingredients, null);
        ButterKnife.bind(this, rootView);

        mSearchHint.setText(Html.fromHtml(mContext.getString(R.string.search_ingredients_hint)));

        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SearchIngredientAdapter(mContext);
        // The adapter hands back the remaining selection after a removal; the fragment adopts that
        // list and searches again, so the count follows the list.
        mAdapter.addListener(new SearchIngredientAdapter.SearchIngredientAdapterListener() {

            @Override
            public void onIngredientsRemoved(ArrayList<Article> selectedIngredients) {
                SearchIngredientsFragment.this.mSelectedIngredients = selectedIngredients;
                enqueSearchArticleRequest();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // A starting ingredient becomes a one-item selection and loadUi waits for the search
        // callback; without one, loadUi runs now and hides the button because the selection is
        // null.
        if (mIngredient != null) {
            mSelectedIngredients = new ArrayList<>();
            mSelectedIngredients.add(mIngredient);
            mAdapter.setArticles(mSelectedIngredients);

            enqueSearchArticleRequest();
        } else {
            loadUi();
        }

        return rootView;
    }

    @OnClick(R.id.add_ingredient_btn)
    void onAddIngredientsClick() {
        Intent selectIngredientIntent = new Intent(mContext, SearchAddIngredientsActivity.class);
        selectIngredientIntent.putExtra("key_selected_ingredients", mSelectedIngredients);

        // Started through the activity, so the result reaches the activity's onActivityResult
        // rather than this fragment's; onCustomActivityResult matches the same request code.
        getActivity().startActivityForResult(selectIngredientIntent, ADD_INGREDIENT_REQ_CODE);
    }

    @OnClick(R.id.show_result_btn)
    void onShowResultClick() {
        // estraggo la lista degli ingredienti selezionati
        StringBuilder stringBuilderIngredienti = new StringBuilder();

        // Joins titles with commas and none after the last, e.g. Basil and Tomato give
        // Basil,Tomato, while a single item gives just its title.
        Iterator<Article> iterator = mSelectedIngredients.iterator();
        while (iterator.hasNext()) {

            stringBuilderIngredienti.append(iterator.next().titolo);

            if (iterator.hasNext()) stringBuilderIngredienti.append(",");
        }

        GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_ricerca),
                getString(R.string.google_analytics_action_ingredienti),
                stringBuilderIngredienti.toString(), null);

        Intent intent = new Intent(mContext, SearchResultIngredientsActivity.class);
        intent.putExtra("key_selected_ingredients", mSelectedIngredients);

        startActivity(intent);

    }


    public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result leaves the selection and results untouched; an accepted one
        // clears mResults, which the new selection's search will refill.
        if (requestCode == ADD_INGREDIENT_REQ_CODE && resultCode == Activity.RESULT_OK) {
            mSelectedIngredients = (ArrayList<Article>) data.getSerializableExtra("key_selected_ingredients");
            mustResume = true;
            mResults = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so later resumes, such as returning from the results screen,
        // do not search again.
        if (mustResume) {
            mustResume = false;

            mAdapter.setArticles(mSelectedIngredients);

            enqueSearchArticleRequest();
        }
    }

    private void loadUi() {
        // se non ho selezionato alcun ingrediente, il bottone dei risultati non compare
        if(mSelectedIngredients == null || mSelectedIngredients.size() == 0) {
            mShowResultBtn.setVisibility(View.GONE);
        } else if (mResults == null) {
            // Reached when a selection exists but no search has finished for it; the button stays
            // hidden until a callback calls loadUi again.
            mShowResultBtn.setVisibility(View.GONE);
        } else {
            mShowResultBtn.setVisibility(View.VISIBLE);

            // Zero results show a disabled grey button with the no-result text; otherwise the text
            // carries the count, e.g. 12 articles give the show label followed by " (12)".
            if (mResults.size() == 0) {
                mShowResultBtn.setBackgroundResource(R.drawable.grey_disabled_rectangle_fill_bkg);
                mShowResultBtn.setText(mContext.getString(R.string.no_result));
                mShowResultBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextAlternative1));
                mShowResultBtn.setEnabled(false);
            } else {
                mShowResultBtn.setBackgroundResource(R.drawable.primary_rounded_border_selector);
                mShowResultBtn.setText(mContext.getString(R.string.show) + " (" + mResults.size() + ")");
                mShowResultBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorWhite));
                mShowResultBtn.setEnabled(true);
            }
        }
    }

    /**
     * Looks for a search pending under this fragment's hashCode. Searches run under their
     * listener's own key (see onRequestNotFound), so none is found and a new one starts.
     */
    private void enqueSearchArticleRequest() {
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, hashCode(), new SearchArticleRequestListener());
    }

    /**
     * A failure drops the old results, so the button hides rather than show the count of an
     * earlier selection.
     */
    private class SearchArticleRequestListener implements PendingRequestListener<ArticlesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mResults = null;
            loadUi();
        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            mResults = res.articles;
            loadUi();
        }

        @Override
        public void onRequestNotFound() {
            // The search uses the selection as it is when the request starts. It is keyed by this
            // listener's own hashCode, so a later selection never joins it and shows its count.
            SearchByIngredientRequest request = new SearchByIngredientRequest(mSelectedIngredients);
            // The new listener receives this search's success or failure and updates mResults
            // through loadUi.
            mLocalSpiceManager.execute(request, hashCode(),
                    -1L, new SearchArticleRequestListener());
        }
    }
}
