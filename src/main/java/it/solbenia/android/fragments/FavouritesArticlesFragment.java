/*
 * Shows the favourite articles of one category in a single-column list and keeps that list in step
 * with the server. The category travels in the arguments Bundle from newInstance and is read back
 * in onCreate. onCreateView binds the views and installs an empty adapter. Every onResume, dialog
 * callback or successful edit screen then calls enqueFavouritesArticlesRequest, whose listener
 * stores the response, hands its articles to the adapter and toggles the empty view. Row clicks
 * from the adapter index mArticlesResponse.articles, so they rely on a response having arrived.
 * Overflow actions go through a chooser activity whose outcome comes back in onActivityResult.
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

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.AddFavouritesPhoneActivity;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.EditFavouritesChooserActivity;
import it.solbenia.android.adapters.FavouritesArticleAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.AddFavouritesTabletDialog;
import it.solbenia.android.fragments.dialogs.ConfirmFavouriteDeleteDialog;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.models.response.ArticlesResponse;
import it.solbenia.android.spice.request.FavouritesArticlesRequest;

public class FavouritesArticlesFragment
        extends BaseFragment implements FavouritesArticleAdapter.FavouritesArticleAdapterClickListener {

    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String FAVOURITES_CATEGORY = "favourites_category";
    private static final String RESPONSE_KEY = "response_key";
    /**
     * Both request codes arrive in the same onActivityResult, so they must stay distinct to tell a
     * chooser result from an edit-screen result.
     */
    private static final int CHOOSER_REQ = 1;
    public static final int ADD_FAV_REQ_CODE = 1984;


    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_results_view)
    View mEmptyView;

    private FavouritesArticleAdapter mAdapter;
    /**
     * Last loaded response: null until the first request succeeds, and the list that every click
     * position is looked up in.
     */
    private ArticlesResponse mArticlesResponse;
    private FavouriteCategory mFavouriteCategory;
    /**
     * Article picked through the overflow menu. It is kept across the chooser round trip because
     * onActivityResult acts on this field rather than on the returned Intent.
     */
    private Article mSelectedArticle;

    /**
     * The category goes into arguments rather than a constructor so that the framework can rebuild
     * the fragment with it after recreation.
     */
    public static FavouritesArticlesFragment newInstance(FavouriteCategory category) {
        FavouritesArticlesFragment instance = new FavouritesArticlesFragment();

        Bundle args = new Bundle();
        args.putSerializable(FAVOURITES_CATEGORY, category);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mFavouriteCategory stays null and is passed on as null to the request
        // and to the edit dialog and screen.
        if (getArguments() != null) {
            mFavouriteCategory = (FavouriteCategory) getArguments().getSerializable(FAVOURITES_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites_articles, null);
        // Must run before the mRecyclerView calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        // single-column grid
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts empty and only receives its list when onRequestSuccess runs.
        mAdapter = new FavouritesArticleAdapter(mContext);
        mAdapter.addItemclickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from any other screen, such
        // as ArticleDetailActivity.
        enqueFavouritesArticlesRequest();
    }

    @Override
    public void onItemClicked(int position, View view) {
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        // The position indexes mArticlesResponse.articles; this matches the rows because
        // onRequestSuccess hands that same list to the adapter.
        intent.putExtra("key_article",
                mArticlesResponse.articles.get(position));
        getActivity().startActivity(intent);
    }

    @Override
    public void onEditClicked(int position) {
        // The dialog gets both the article and the current category, and a save triggers a fresh
        // load rather than a local update of the row.
        final AddFavouritesTabletDialog dialog =
                AddFavouritesTabletDialog.newInstance(mArticlesResponse.articles.get(position), mFavouriteCategory);
        dialog.addListener(new AddFavouritesTabletDialog.AddFavouritesListener() {
            @Override
            public void onFavouriteSaved(FavouriteArticle favouriteArticle) {
                enqueFavouritesArticlesRequest();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "EditCategoryDialog");
    }

    @Override
    public void onDeleteClicked(int position) {
        // The list is reloaded only when the dialog calls onArticlesChanged, so nothing is removed
        // locally here.
        ConfirmFavouriteDeleteDialog dialog =
                ConfirmFavouriteDeleteDialog.newInstance(mArticlesResponse.articles.get(position));
        dialog.addListener(new ConfirmFavouriteDeleteDialog.DeleteArticleListener() {
            @Override
            public void onArticlesChanged() {
                enqueFavouritesArticlesRequest();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "ConfirmCategoryDeleteDialog");
    }

    @Override
    public void onOverflowClicked(int position) {
        mSelectedArticle = mArticlesResponse.articles.get(position);
        Intent i = new Intent(getActivity(), EditFavouritesChooserActivity.class);
        i.putExtra("fav_cat_art_key", mSelectedArticle);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The chooser's answer comes back to onActivityResult under CHOOSER_REQ.
        startActivityForResult(i, CHOOSER_REQ);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSER_REQ) {
            // 2 = edit, 1 = delete
            if (resultCode == EditFavouritesChooserActivity.EDIT) {
                Intent intent = new Intent(mContext, AddFavouritesPhoneActivity.class);
                intent.putExtra("article_key", mSelectedArticle);
                intent.putExtra("category_key", mFavouriteCategory);
                startActivityForResult(intent, ADD_FAV_REQ_CODE);
            }
            else if (resultCode == EditFavouritesChooserActivity.DELETE) {
                ConfirmFavouriteDeleteDialog dialog =
                        ConfirmFavouriteDeleteDialog.newInstance(mSelectedArticle);
                dialog.addListener(new ConfirmFavouriteDeleteDialog.DeleteArticleListener() {
                    @Override
                    public void onArticlesChanged() {
                        enqueFavouritesArticlesRequest();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "ConfirmCategoryDeleteDialog");
            }
        }
        else if (requestCode == ADD_FAV_REQ_CODE) {
            // Only RESULT_OK triggers a reload, so a cancelled edit leaves the list untouched.
            if (resultCode == Activity.RESULT_OK) {
                enqueFavouritesArticlesRequest();
            }
        }
    }

    /**
     * Keyed by ArticlesResponse and this fragment's hashCode. If a request with that key is still
     * running, the new listener just joins it; otherwise RoboSpice calls onRequestNotFound, which
     * starts one. As a result, an onResume and a dialog callback arriving close together do not
     * start two parallel requests.
     */
    private void enqueFavouritesArticlesRequest() {
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, hashCode(),
                new FavouritesArticlesRequestListener());
    }

    private class FavouritesArticlesRequestListener
            implements PendingRequestListener<ArticlesResponse> {

        /**
         * Failures are dropped, so the adapter and empty view keep whatever the last success
         * showed.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // ignore
        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            mArticlesResponse = res;
            mAdapter.setArticles(mArticlesResponse.articles);

            // A null list and an empty list both count as no results. For example, a response with
            // 0 articles shows mEmptyView.
            if (mArticlesResponse.articles != null && mArticlesResponse.articles.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            }
            else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestNotFound() {
            FavouritesArticlesRequest request = new FavouritesArticlesRequest(mFavouriteCategory);
            // Uses the same hashCode key as the lookup in enqueFavouritesArticlesRequest, so later
            // calls find this request while it is in flight.
            mLocalSpiceManager.execute(request, FavouritesArticlesFragment.this.hashCode(),
                    -1L,
                    new FavouritesArticlesRequestListener());
        }
    }
}
