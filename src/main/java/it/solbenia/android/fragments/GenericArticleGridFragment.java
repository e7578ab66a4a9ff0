/*
 * Shows a grid of articles taken from one of three sources, chosen by the factory that built the
 * fragment: a ready list, a list of tag ids or a list of ingredient articles. A ready list goes
 * straight to the adapter; tags or ingredients start a search through mLocalSpiceManager under
 * this fragment's hashCode while the host activity shows its loading indicator. On success the
 * listener hides the indicator, puts the result count in the toolbar title and replaces mArticles
 * and the adapter. Taps read mArticles to open ArticleDetailActivity.
 */
package it.solbenia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.base.BaseActivity;
import it.solbenia.android.activities.base.BaseToolbarActivity;
import it.solbenia.android.adapters.RecipeSearchResultAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ArticlesResponse;
import it.solbenia.android.spice.request.AdvancedSearchArticlesRequest;
import it.solbenia.android.spice.request.SearchByIngredientRequest;
import it.solbenia.android.widgets.SpacesItemDecoration;

import java.util.ArrayList;

public class GenericArticleGridFragment extends BaseFragment implements RecipeSearchResultAdapter.ArticleAdapterListener {

    /**
     * Each factory sets exactly one of these three argument keys, so onCreate leaves the other two
     * fields null.
     */
    public static final String KEY_ARTICLES = "key_articles";
    public static final String KEY_SELECTED_TAGS = "key_selected_tags";
    public static final String KEY_SELECTED_INGREDIENTS = "key_selected_ingredients";

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Articles on screen, from the arguments or the latest response; onArticleClicked indexes it
     * by adapter position.
     */
    private ArrayList<Article> mArticles;
    private ArrayList<Integer> mSelectedTag;
    private ArrayList<Article> mSelectedIngredients;
    private RecipeSearchResultAdapter mAdapter;

    /**
     * A null list leaves all three fields null, so onCreateView sets no adapter and starts no
     * request.
     */
    public static GenericArticleGridFragment newInstance(ArrayList<Article> articles) {
        GenericArticleGridFragment fragment = new GenericArticleGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARTICLES, articles);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GenericArticleGridFragment newInstanceWithTags(ArrayList<Integer> tagsList) {
        GenericArticleGridFragment fragment = new GenericArticleGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SELECTED_TAGS, tagsList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GenericArticleGridFragment newInstanceWithIngredients(ArrayList<Article> ingredientsList) {
        GenericArticleGridFragment fragment = new GenericArticleGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SELECTED_INGREDIENTS, ingredientsList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keys absent from the bundle read as null; the casts are unchecked, so a list of the
            // wrong element type would only fail when its elements are used.
            mArticles = (ArrayList<Article>) getArguments().getSerializable(KEY_ARTICLES);
            mSelectedTag = (ArrayList<Integer>) getArguments().getSerializable(KEY_SELECTED_TAGS);
            mSelectedIngredients = (ArrayList<Article>) getArguments().getSerializable(KEY_SELECTED_INGREDIENTS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_generic_article_grid, null);
        ButterKnife.bind(this, v);

        int numberOfColumns = mContext.getResources().getInteger(R.integer.grid_column_card);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(
                mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance), numberOfColumns));
        mLayoutManager = new GridLayoutManager(mContext, numberOfColumns);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Checked in this order: a ready list wins, then tags, then ingredients.
        if (mArticles != null) {
            mAdapter = new RecipeSearchResultAdapter(mContext, this, mArticles);
            mRecyclerView.setAdapter(mAdapter);
        } else if (mSelectedTag != null) {
            enqueSearchArticleByTagRequest();
        } else if (mSelectedIngredients != null) {
            enqueSearchArticleByIngredientsRequest();
        }
        return v;
    }

    /**********************************************************************************************
     * ARTICLE ADAPTER LISTENER
     **********************************************************************************************/
    @Override
    public void onArticleClicked(int position, View view) {
        Intent in = new Intent(mContext, ArticleDetailActivity.class);
        // Before a search returns no adapter is set, so no tap can reach here while mArticles is
        // null.
        in.putExtra("key_article", mArticles.get(position));
        getActivity().startActivity(in);
    }

    /**********************************************************************************************
     * REQUEST
     **********************************************************************************************/
    private void enqueSearchArticleByTagRequest() {
        // The host must extend BaseActivity, or this cast throws ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoadingIfLowPerf();
        }
        // Joins an ArticlesResponse request already pending under this fragment's hashCode; if
        // none, the listener's onRequestNotFound starts one under the same key.
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, hashCode(),
                new SearchArticleByTagRequestListener());
    }

    private void enqueSearchArticleByIngredientsRequest() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoadingIfLowPerf();
        }
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, hashCode(),
                new SearchArticleByIngredientsRequestListener());
    }

    /**********************************************************************************************
     * REQUEST LISTENER
     **********************************************************************************************/
    private class SearchArticleByTagRequestListener implements PendingRequestListener<ArticlesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failure only hides the indicator; the grid stays without an adapter and shows
            // nothing.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading();
            }
        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            // The host must also extend BaseToolbarActivity; 12 results give the search_result
            // string followed by " (12)". This expects res.articles to be non-null.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading();
                ((BaseToolbarActivity) getActivity()).setDefaultToolbarTitle(getString(R.string.search_result) + " (" + res.articles.size() + ")");
            }
            // Each success builds a new adapter over the new list, so mArticles and the adapter's
            // data stay the same list for onArticleClicked.
            mArticles = res.articles;
            mAdapter = new RecipeSearchResultAdapter(mContext, GenericArticleGridFragment.this, mArticles);
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        public void onRequestNotFound() {
            // Uses the tag ids read in onCreate.
            AdvancedSearchArticlesRequest request = new AdvancedSearchArticlesRequest(mSelectedTag);
            // Same key as the lookup in enqueSearchArticleByTagRequest, so a later lookup from
            // this instance joins this request while it runs.
            mLocalSpiceManager.execute(request, GenericArticleGridFragment.this.hashCode(), -1, new SearchArticleByTagRequestListener());
        }
    }

    /**
     * Same flow as the tag listener, but starts a SearchByIngredientRequest from the ingredient
     * list.
     */
    private class SearchArticleByIngredientsRequestListener implements PendingRequestListener<ArticlesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading();
            }
        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading();
                ((BaseToolbarActivity) getActivity()).setDefaultToolbarTitle(getString(R.string.search_result) + " (" + res.articles.size() + ")");
            }
            // Replaces the list and adapter exactly as the tag listener does.
            mArticles = res.articles;
            mAdapter = new RecipeSearchResultAdapter(mContext, GenericArticleGridFragment.this, mArticles);
            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        public void onRequestNotFound() {
            SearchByIngredientRequest request = new SearchByIngredientRequest(mSelectedIngredients);
            mLocalSpiceManager.execute(request, GenericArticleGridFragment.this.hashCode(), -1, new SearchArticleByIngredientsRequestListener());
        }
    }
}
