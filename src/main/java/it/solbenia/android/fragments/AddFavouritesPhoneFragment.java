/*
 * Shows the favourite categories in a one-column list. When one is tapped, it saves the fragment's
 * article into that category through a background request, then finishes the host activity with
 * the saved FavouriteArticle as its result. Both background steps follow the same pattern on
 * mLocalSpiceManager: first re-attach to a request still running under this fragment's hashCode,
 * and only when none is pending (onRequestNotFound) start a new one that skips the cache.
 * Categories are reloaded on every resume and after the category dialog reports a change. Item
 * positions index into the last loaded response.
 */
package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.adapters.AddFavouritesCategoryAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.EditCategoryDialog;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.models.response.FavouritesCategoryResponse;
import it.solbenia.android.spice.request.AddUpdateFavouritesArticlesRequest;
import it.solbenia.android.spice.request.FavouritesCategoryRequest;

public class AddFavouritesPhoneFragment extends BaseFragment implements AddFavouritesCategoryAdapter.AddFavouritesCategoryAdapterClickListener {
    private static final String ARTICLE_KEY = "article_key";
    private static final String CATEGORY_KEY = "category_key";
    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_results_view)
    View mEmptyView;
    private AddFavouritesCategoryAdapter mAdapter;
    private FavouritesCategoryResponse mFavouritesCategoryResponse;
    private FavouriteCategory mFavouriteCategory;
    private Article mArticle;

    /**
     * The article is always stored. The category is optional; when null it is left out of the
     * bundle, so onCreate reads null for it.
     */
    public static AddFavouritesPhoneFragment newInstance(Article article, FavouriteCategory category) {
        AddFavouritesPhoneFragment fragment = new AddFavouritesPhoneFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_KEY, article);
        if (category != null) {
            args.putSerializable(CATEGORY_KEY, category);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mArticle = (Article) getArguments().getSerializable(ARTICLE_KEY);
            mFavouriteCategory = (FavouriteCategory) getArguments().getSerializable(CATEGORY_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_phone_add_favourite, null);
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);

        // A grid with a single span behaves as a one-column list.
        int spanCount = 1;
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the preselected category, which may be null.
        mAdapter = new AddFavouritesCategoryAdapter(mContext,mFavouriteCategory);
        mAdapter.addItemclickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the category list is fetched again each time the fragment comes
        // back to the foreground.
        enqueFavouritesCategoriesRequest();

    }

    @OnClick(R.id.add_cat_btn)
    void onAddCategoryClicked() {
        // The dialog gets null. When it reports a change, the category list is requested again.
        EditCategoryDialog categoryDialog = EditCategoryDialog.newInstance(null);
        categoryDialog.addListener(new EditCategoryDialog.EditCategoryListener() {
            @Override
            public void onCategoryChanged() {enqueFavouritesCategoriesRequest();}
        });
        categoryDialog.show(getActivity().getSupportFragmentManager(),
                "EditCategoryDialog");
    }

    @Override
    public void onItemClicked(final int position, View view) {
        // position indexes the last loaded response, so a click relies on a category request
        // having succeeded. The picked category then becomes the target of the save request.
        mFavouriteCategory = mFavouritesCategoryResponse.categories.get(position);
        enqueAddFavouritesArticlesRequest();
    }

    private void enqueFavouritesCategoriesRequest() {
        // Looks for a pending FavouritesCategoryResponse request keyed by this fragment's
        // hashCode. If there is none, the listener's onRequestNotFound starts one.
        mLocalSpiceManager.addListenerIfPending(FavouritesCategoryResponse.class, hashCode(),
                new FavouritesCategoryRequestListener()
        );

    }

    private void enqueAddFavouritesArticlesRequest() {
        // Uses the same hashCode key as the category lookup but a different result class,
        // FavouriteArticle.
        mLocalSpiceManager.addListenerIfPending(FavouriteArticle.class, hashCode(),
                new AddFavouritesArticlesRequestListener()
        );

    }

    //region Requests
    private class FavouritesCategoryRequestListener implements PendingRequestListener<FavouritesCategoryResponse> {

        /**
         * Failures are ignored and the list stays as it was.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(FavouritesCategoryResponse res) {
            mFavouritesCategoryResponse = res;
            mAdapter.setCategories(mFavouritesCategoryResponse.categories);
            // The empty view shows for a null or empty category list and is hidden otherwise.
            if(mFavouritesCategoryResponse.categories != null && mFavouritesCategoryResponse.categories.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestNotFound() {
            FavouritesCategoryRequest request = new FavouritesCategoryRequest();
            // same cache key as the pending lookup, so a running request can be found again
            mLocalSpiceManager.execute(request, AddFavouritesPhoneFragment.this.hashCode(), DurationInMillis.ALWAYS_EXPIRED,
                    new FavouritesCategoryRequestListener());
        }
    }

    private class AddFavouritesArticlesRequestListener implements PendingRequestListener<FavouriteArticle> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(FavouriteArticle res) {
            // The saved article goes back under the key_fav_article extra with RESULT_OK, and the
            // host activity is closed.
            Intent data = new Intent();
            data.putExtra("key_fav_article", res);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

        @Override
        public void onRequestNotFound() {
            // Pairs mFavouriteCategory, as set by the last item click, with the article from the
            // arguments. ALWAYS_EXPIRED means no cached result is reused.
            AddUpdateFavouritesArticlesRequest request = new AddUpdateFavouritesArticlesRequest(mFavouriteCategory, mArticle);
            mLocalSpiceManager.execute(request, AddFavouritesPhoneFragment.this.hashCode(), DurationInMillis.ALWAYS_EXPIRED,
                    new AddFavouritesArticlesRequestListener());
        }
    }
    //endregion

}
