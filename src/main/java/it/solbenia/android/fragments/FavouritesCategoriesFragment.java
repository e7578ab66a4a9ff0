/*
 * Lists the favourite categories in a single-column grid and lets the user open, add, edit or
 * delete one. onCreateView binds the views and installs an empty adapter. onResume and every
 * dialog callback then call enqueFavouritesCategoriesRequest, whose listener stores the response,
 * feeds its categories to the adapter and toggles the empty view. Click positions from the adapter
 * index mFavouritesCategoryResponse.categories, so they depend on a response having arrived.
 * Overflow actions go through a chooser activity, whose result onActivityResult turns into the
 * edit or delete dialog.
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
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.EditFavouritesChooserActivity;
import it.solbenia.android.activities.FavouritesArticlesActivity;
import it.solbenia.android.adapters.FavouritesCategoryAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.ConfirmCategoryDeleteDialog;
import it.solbenia.android.fragments.dialogs.EditCategoryDialog;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.models.response.FavouritesCategoryResponse;
import it.solbenia.android.spice.request.FavouritesCategoryRequest;

public class FavouritesCategoriesFragment
        extends BaseFragment implements FavouritesCategoryAdapter.FavouritesCategoryAdapterClickListener {

    /**
     * The only request code this fragment issues; onActivityResult ignores every other code.
     */
    private static final int CHOOSER_REQ = 1;

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_results_view)
    View mEmptyView;

    private FavouritesCategoryAdapter mAdapter;
    /**
     * Last loaded response, null until the first request succeeds.
     */
    private FavouritesCategoryResponse mFavouritesCategoryResponse;
    /**
     * Category picked from the overflow menu, kept for onActivityResult, which acts on this field
     * instead of on the returned Intent.
     */
    private FavouriteCategory mSelectedFavouriteCategory;

    /**
     * Takes no arguments, since the request built in onRequestNotFound needs no input.
     */
    public static FavouritesCategoriesFragment newInstance() {
        return new FavouritesCategoriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourites, null);
        // Must run before the mRecyclerView calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        // single-column grid
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FavouritesCategoryAdapter(mContext);
        mAdapter.addItemclickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from the articles screen or
        // any other activity.
        enqueFavouritesCategoriesRequest();
    }

    @Override
    public void onItemClicked(int position, View view) {
        Intent intent = new Intent(mContext, FavouritesArticlesActivity.class);
        // The whole category object travels as an extra, so the articles screen does not have to
        // look it up again.
        intent.putExtra("key_current_category",
                mFavouritesCategoryResponse.categories.get(position));
        startActivity(intent);
    }

    @Override
    public void onEditClicked(int position) {
        // The list is reloaded only when the dialog calls onCategoryChanged; nothing is edited
        // locally here.
        final EditCategoryDialog dialog =
                EditCategoryDialog.newInstance(mFavouritesCategoryResponse.categories.get(position));
        dialog.addListener(new EditCategoryDialog.EditCategoryListener() {
            @Override
            public void onCategoryChanged() {
                enqueFavouritesCategoriesRequest();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "EditCategoryDialog");
    }

    @Override
    public void onDeleteClicked(int position) {
        ConfirmCategoryDeleteDialog dialog =
                ConfirmCategoryDeleteDialog.newInstance(mFavouritesCategoryResponse.categories.get(position));
        dialog.addListener(new ConfirmCategoryDeleteDialog.DeleteCategoryListener() {
            @Override
            public void onCategoryChanged() {
                enqueFavouritesCategoriesRequest();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "ConfirmCategoryDeleteDialog");
    }

    /**
     * Reached through the click listener that the view binder sets on add_category_btn.
     */
    @OnClick(R.id.add_category_btn)
    void onAddCategoryClicked() {
        final EditCategoryDialog dialog =
                EditCategoryDialog.newInstance(null);
        dialog.addListener(new EditCategoryDialog.EditCategoryListener() {
            @Override
            public void onCategoryChanged() {
                enqueFavouritesCategoriesRequest();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "EditCategoryDialog");
    }

    @Override
    public void onOverflowClicked(int position) {
        mSelectedFavouriteCategory = mFavouritesCategoryResponse.categories.get(position);
        Intent i = new Intent(getActivity(), EditFavouritesChooserActivity.class);
        i.putExtra("fav_cat_art_key", mSelectedFavouriteCategory);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, CHOOSER_REQ);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSER_REQ) {
            // 2 = edit, 1 = delete
            if (resultCode == EditFavouritesChooserActivity.EDIT) {
                final EditCategoryDialog dialog =
                        EditCategoryDialog.newInstance(mSelectedFavouriteCategory);
                dialog.addListener(new EditCategoryDialog.EditCategoryListener() {
                    @Override
                    public void onCategoryChanged() {
                        enqueFavouritesCategoriesRequest();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "EditCategoryDialog");
            }
            else if (resultCode == EditFavouritesChooserActivity.DELETE) {
                ConfirmCategoryDeleteDialog dialog =
                        ConfirmCategoryDeleteDialog.newInstance(mSelectedFavouriteCategory);
                dialog.addListener(new ConfirmCategoryDeleteDialog.DeleteCategoryListener() {
                    @Override
                    public void onCategoryChanged() {
                        enqueFavouritesCategoriesRequest();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "ConfirmCategoryDeleteDialog");
            }
        }
    }

    private void enqueFavouritesCategoriesRequest() {
        // Keyed by response class and this fragment's hashCode: a running request is joined,
        // otherwise onRequestNotFound starts one. This way overlapping calls do not start parallel
        // loads.
        mLocalSpiceManager.addListenerIfPending(FavouritesCategoryResponse.class, hashCode(),
                new FavouritesCategoryRequestListener());
    }

    private class FavouritesCategoryRequestListener
            implements PendingRequestListener<FavouritesCategoryResponse> {

        /**
         * Failures are dropped, so the last successful list stays on screen.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // ignore
        }

        @Override
        public void onRequestSuccess(FavouritesCategoryResponse res) {
            mFavouritesCategoryResponse = res;
            mAdapter.setCategories(mFavouritesCategoryResponse.categories);

            // A null list and an empty list both show mEmptyView. For example, 0 categories shows
            // it, and 1 category hides it.
            if (mFavouritesCategoryResponse.categories != null && mFavouritesCategoryResponse.categories.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            }
            else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestNotFound() {
            FavouritesCategoryRequest request = new FavouritesCategoryRequest();
            // Uses the same key as the lookup in enqueFavouritesCategoriesRequest, so later calls
            // join this request while it runs.
            mLocalSpiceManager.execute(request, FavouritesCategoriesFragment.this.hashCode(),
                    -1L,
                    new FavouritesCategoryRequestListener());
        }
    }
}
