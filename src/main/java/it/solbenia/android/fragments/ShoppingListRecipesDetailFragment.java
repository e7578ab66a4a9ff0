/*
 * Shows the recipes on the shopping list in a vertical list, or an empty-state text and image when
 * there are none. Creating the view binds the widgets, starts an asynchronous fetch through the
 * local spice manager and immediately shows whatever mShoppingList holds. When the response
 * arrives, its items replace mShoppingList and the screen is refreshed. Tapping a recipe opens a
 * confirmation dialog. Confirming sends a delete request for that recipe's ingredients, and its
 * success triggers another fetch.
 */
package it.solbenia.android.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import it.solbenia.android.R;
import it.solbenia.android.adapters.ShoppingListRecipesAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.TwoButtonsDialog;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ShoppingListRecipeResponse;
import it.solbenia.android.spice.request.ShoppingListDeleteIngredientsByRecipeRequest;
import it.solbenia.android.spice.request.ShoppingListGetRecipesRequest;

import java.util.List;

public class ShoppingListRecipesDetailFragment extends BaseFragment {
    private static final String TAG = ShoppingListRecipesDetailFragment.class.getCanonicalName();

    @Bind(R.id.rv)
    RecyclerView mRv;

    @Bind(R.id.shopping_list_no_data_tv)
    TextView mNoDataTv;

    @Bind(R.id.shopping_list_no_data_img)
    ImageView mNoDataImg;
    ShoppingListRecipesAdapter mShoppingListAdapter;
    /**
     * Last list received. It is null until the first fetch succeeds, and updateShoppingList treats
     * null and empty alike.
     */
    List<Article> mShoppingList;



    public static ShoppingListRecipesDetailFragment newInstance() {
        return new ShoppingListRecipesDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_list_recipes_detail_fragment, null);
        ButterKnife.bind(this, view);
        // A tap on a recipe row hands its Article to deleteRecipe, which asks for confirmation
        // before anything is removed.
        mShoppingListAdapter = new ShoppingListRecipesAdapter(
                mContext, new ShoppingListRecipesAdapter.ShoppingListAdapterRecipesClickListener() {
            @Override
            public void onItemClicked(Article article) {
                deleteRecipe(article);
            }
        });

        // A fetch is started on every creation, also when restored from saved state, since the
        // list is not kept in the saved state.
        loadShoppingList();

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mShoppingListAdapter);

        // Runs before any response has come back. It therefore shows the empty state while
        // mShoppingList is still null, or the last list when the view is rebuilt within the same
        // fragment instance.
        updateShoppingList();

        return view;
    }

    /**
     * Builds a two-button dialog from string resources (title, message and the positive label).
     * Only the positive button leads to a deletion.
     */
    private void deleteRecipe(final Article article) {
        final TwoButtonsDialog dialog = TwoButtonsDialog.newInstance(getString(R.string.lbl_remove_recipe_from_list), getString(R.string.msg_delete_recipe_and_its_ingredients), getString(R.string.delete) );

        dialog.addListener(new TwoButtonsDialog.OnClickListener() {

            @Override
            public void onPositiveButtonClick() {
                // Both calls only enqueue requests and return at once, so updateShoppingList below
                // still sees the old list. The updated list reaches the screen later, through the
                // fetch's success callback.
                removeRecipeIngredientsFromShoppingList(article);
                loadShoppingList();
                dialog.dismiss();
                updateShoppingList();
            }

            @Override
            public void onNegativeButtonClick() {
                dialog.dismiss();
            }
        });

        dialog.show(getActivity().getSupportFragmentManager(), "DeleteElementTwoButtonsDialog");
    }

    /**
     * A non-null, non-empty list shows the recycler view and hands the list to the adapter. For
     * null or zero items, the list is hidden and the text and image are shown instead.
     */
    private void updateShoppingList() {
        if(mShoppingList != null && mShoppingList.size() != 0){
            mNoDataTv.setVisibility(View.GONE);
            mNoDataImg.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
            mShoppingListAdapter.setData(mShoppingList);

        }else {
            mRv.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mNoDataImg.setVisibility(View.VISIBLE);

        }
    }

    /**
     * On failure the exception is only logged and the screen keeps what it showed. On success the
     * response items replace mShoppingList.
     */
    private void loadShoppingList() {

        reqGetAllShoppingList(new RequestListener<ShoppingListRecipeResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.d(TAG, "onRequestFailure: ", spiceException);
            }

            @Override
            public void onRequestSuccess(ShoppingListRecipeResponse shoppingListRecipeResponse) {
               // If items is null, updateShoppingList falls into its empty-state branch.
               mShoppingList = shoppingListRecipeResponse.items;
               mShoppingListAdapter.setData(mShoppingList);
                updateShoppingList();
            }
        });
    }

    /**
     * Runs the recipes request, keyed by this fragment's hash code, and reports the result to the
     * given listener.
     */
    private void reqGetAllShoppingList(RequestListener<ShoppingListRecipeResponse> listener) {

        ShoppingListGetRecipesRequest request = new ShoppingListGetRecipesRequest();
        mLocalSpiceManager.execute(request, hashCode(), -1L, listener);
    }

    /**
     * The article's idArticolo is passed as idRicetta, together with its idCanale. A failure does
     * nothing, while success fetches the list again.
     */
    private void removeRecipeIngredientsFromShoppingList(Article article) {
        reqRemoveRecipeIngredients(article.idArticolo, article.idCanale, new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(Boolean aBoolean) {
                Log.d(TAG, "onRequestSuccess: the recipe has been removed from the list" + aBoolean);
                loadShoppingList();
            }
        });
    }

    /**
     * Uses the same hash-code key and listener style as reqGetAllShoppingList.
     */
    private void reqRemoveRecipeIngredients(int idRicetta, String idCanale, RequestListener<Boolean> listener) {
        ShoppingListDeleteIngredientsByRecipeRequest request = new ShoppingListDeleteIngredientsByRecipeRequest(idRicetta, idCanale);
        mLocalSpiceManager.execute(request, hashCode(), -1L, listener);
    }

}
