/*
 * Shows the user's shopping list in a one-column RecyclerView and lets them add free-text entries,
 * edit them, delete them and mark them checked or unchecked, each through a RoboSpice request on
 * mLocalSpiceManager. mShoppingList holds the last list received. updateShoppingList switches
 * between the list and the empty-state views from it, and isDescArticoloPresente checks new text
 * against it. Tapping an entry opens DeleteModifyChooserActivity, and its answer returns through
 * onActivityResult to a confirm-delete dialog or an edit dialog. Most change requests end by
 * calling loadShoppingList, which refetches the whole list and redraws it.
 */
package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.DeleteModifyChooserActivity;
import it.solbenia.android.adapters.ShoppingListAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.ChangeDosesNumberDialog;
import it.solbenia.android.fragments.dialogs.EditIngredientDialog;
import it.solbenia.android.fragments.dialogs.ModifyIngredientDialog;
import it.solbenia.android.fragments.dialogs.TwoButtonsDialog;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.response.ShoppingListResponse;
import it.solbenia.android.spice.request.ShoppingListAddIngredientFreeTextRequest;
import it.solbenia.android.spice.request.ShoppingListDeleteIngredientRequest;
import it.solbenia.android.spice.request.ShoppingListDeleteRequest;
import it.solbenia.android.spice.request.ShoppingListGetAllRequest;
import it.solbenia.android.spice.request.ShoppingListModIngredientFreeTextRequest;
import it.solbenia.android.spice.request.ShoppingListUpdateCheckedRequest;
import it.solbenia.android.spice.request.ShoppingListUpdateQtIngredientRequest;
import it.solbenia.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListFragmentListener extends BaseFragment implements ShoppingListAdapter.ShoppingListAdapterClickListener, ShoppingListAdapter.ShoppingListCheckBehaviorListener {
    /**
     * Bundle key for the list saved in onSaveInstanceState and read back in onCreateView.
     */
    public static final String KEY_SHOPPING_LIST = "shoppinglist";
    /**
     * Request code for the chooser activity; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE = 1949;

    // Extra key and result codes exchanged with DeleteModifyChooserActivity
    private static final String ITEM_KEY = "item_key";
    private static final int RESULT_MODIFY = 2;
    private static final int RESULT_DELETE = 1;

    private static final String TAG = ShoppingListFragmentListener.class.getSimpleName();
    /**
     * These view fields are package-private so the generated ViewBinder in the same package can
     * assign them and null them in unbind.
     */
    @Bind(R.id.shopping_list_rv)
    RecyclerView mShoppingListRv;
    @Bind(R.id.shopping_list_no_data_tv)
    TextView mNoDataTv;
    @Bind(R.id.shopping_list_no_data_img)
    ImageView mNoDataImg;

    /**
     * Built once per onCreateView, with this fragment as both the click listener and the check
     * listener.
     */
    private ShoppingListAdapter mShoppingListAdapter;
    /**
     * Null before the first fetch completes and after the whole list is deleted. It is replaced
     * wholesale by each fetch, never merged.
     */
    private List<ShoppingList> mShoppingList;

    public static ShoppingListFragmentListener newInstance() {
        return new ShoppingListFragmentListener();
    }

    // BaseFragment methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_list, null);
        // Must run before the views are touched below; until then the bound fields are null.
        ButterKnife.bind(this, view);

        mShoppingListAdapter = new ShoppingListAdapter(getActivity(), this, this);
        // A span count of 1 lays the entries out in a single column.
        mShoppingListRv.setLayoutManager(new GridLayoutManager(mContext, 1));
        mShoppingListRv.setAdapter(mShoppingListAdapter);

        // A fresh fragment fetches from the server, while a recreated one shows the saved list at
        // once. onResume fetches again in both cases, so the restored list is shown only until
        // that fetch returns.
        if (savedInstanceState == null) {
            loadShoppingList();
        } else {
            // The saved value is null if nothing had loaded before saving. updateShoppingList then
            // shows the empty state.
            mShoppingList = (List<ShoppingList>) savedInstanceState.getSerializable(KEY_SHOPPING_LIST);
            updateShoppingList();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wrapped in an ArrayList because putSerializable needs a Serializable, and the declared
        // List type does not guarantee one.
        outState.putSerializable(KEY_SHOPPING_LIST, mShoppingList != null ? new ArrayList<ShoppingList>(mShoppingList) : null);
    }
    // END BaseFragment methods

    public void deleteShoppingList() {
        // With a null or empty list no dialog appears and nothing is sent.
        if (mShoppingList != null && mShoppingList.size() > 0) {
            final TwoButtonsDialog dialog = TwoButtonsDialog.newInstance(getString(R.string.dialog_title_delete_shopping_list), getString(R.string.dialog_message_delete_shopping_list), getString(R.string.delete));
            dialog.addListener(new TwoButtonsDialog.OnClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    // The delete request is sent only after the user confirms.
                    reqDeleteShoppingList(new RequestListener<Boolean>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            // not implemented
                        }

                        @Override
                        public void onRequestSuccess(Boolean aBoolean) {
                            // On success the local list is cleared directly instead of refetched,
                            // so updateShoppingList falls into the empty-state branch. The Boolean
                            // result is not looked at here.
                            mShoppingList = null;
                            deleteCheckedIngredientList();
                            updateShoppingList();
                        }
                    });
                    // The dialog closes as soon as the request is queued, without waiting for the
                    // result.
                    dialog.dismiss();
                }

                @Override
                public void onNegativeButtonClick() {
                    dialog.dismiss();
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "TwoButtonsDialog");
        }
    }


    private void deleteCheckedIngredientList() {
    }

    // onClick methods
    @OnClick(R.id.btnAddIngredient)
    void onClickAddIngredient() {
        openEditIngredientPopUp();
    }
    // END onClick methods

    // ShoppingListAdapterClickListener methods
    @Override
    public void onItemClicked(ShoppingList item) {
        // The user's choice comes back later through onActivityResult under REQUEST_CODE.
        openModifyDeleteActivity(item);
    }
    // END ShoppingListAdapterClickListener methods

    // private methods
    private void updateShoppingList() {
        // For example, null or 0 items hides the RecyclerView and shows the text and image. With 3
        // items the reverse happens, and the adapter receives mShoppingList.
        if (mShoppingList == null || mShoppingList.size() == 0) {
            mShoppingListRv.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mNoDataImg.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.GONE);
            mNoDataImg.setVisibility(View.GONE);
            mShoppingListRv.setVisibility(View.VISIBLE);
            mShoppingListAdapter.setData(mShoppingList);
        }
    }

    /**
     * A failed fetch is only logged, so the previous list and visibility stay on screen.
     */
    private void loadShoppingList() {
        reqGetAllShoppingList(new RequestListener<ShoppingListResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e(TAG, "reqGetAllShoppingList errore");
            }

            @Override
            public void onRequestSuccess(ShoppingListResponse shoppingListResponse) {
                // If the response carries null items, updateShoppingList treats it as an empty
                // list.
                mShoppingList = shoppingListResponse.items;
                updateShoppingList();
            }
        });
    }

    /**
     * The server is told the entry's current descArticolo and the new text. The local item is left
     * unchanged, and the new text appears only after the reload on a true result.
     */
    private void modifyDescArticolo(ShoppingList item, String newText) {
        reqModIngredientToShoppingList(item.descArticolo, newText, new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e(TAG, spiceException.toString());
            }

            @Override
            public void onRequestSuccess(Boolean aBoolean) {
                if(aBoolean){
                    loadShoppingList();
                }
                else{
                    Log.e(TAG, "reqModIngredientToShoppingList ERROR" );
                }
            }
        });
    }

    private void modifyQt(ShoppingList item, Double newQt) {
        if (newQt <= 0) {
            deleteIngredient(item);
        } else {
            item.quantita = newQt;
            reqUpdateQtIngredient(item, new RequestListener<Boolean>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    Log.e(TAG, spiceException.toString());
                }

                @Override
                public void onRequestSuccess(Boolean aBoolean) {
                    if(aBoolean){
                        loadShoppingList();
                    }
                    else{
                        Log.e(TAG, "reqUpdateQtIngredient ERROR" );
                    }
                }
            });
        }

    }

    /**
     * A true result triggers a refetch, while false is only logged and the entry stays on screen.
     */
    private void deleteIngredient(final ShoppingList item) {
        reqDeleteIngredient(item, new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e(TAG, spiceException.toString());
            }

            @Override
            public void onRequestSuccess(Boolean aBoolean) {
                if(aBoolean){
                    loadShoppingList();
                }
                else{
                    Log.e(TAG, "reqDeleteShoppingList ERROR" );
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from DeleteModifyChooserActivity, which
        // happens after onActivityResult has been delivered.
        loadShoppingList();
    }
    // END private methods

    // GetListSpiceRequest
    private void reqDeleteShoppingList(RequestListener<Boolean> listener) {
        final ShoppingListDeleteRequest request = new ShoppingListDeleteRequest();
        // The Boolean requests, which can follow one another quickly, go without a cache key: under
        // a shared key RoboSpice merges a new one into a pending one, so it never runs. The list
        // fetch keeps this fragment's hashCode as its key and -1L as its cache duration.
        mLocalSpiceManager.execute(request, listener);
    }

    private void reqGetAllShoppingList(RequestListener<ShoppingListResponse> listener) {
        final ShoppingListGetAllRequest request = new ShoppingListGetAllRequest();
        mLocalSpiceManager.execute(request, hashCode(), -1L, listener);
    }

    private void reqDeleteIngredient(final ShoppingList ingredient, RequestListener<Boolean> listener) {
        final ShoppingListDeleteIngredientRequest request = new ShoppingListDeleteIngredientRequest(ingredient);
        mLocalSpiceManager.execute(request, listener);
    }

    private void reqUpdateQtIngredient(final ShoppingList ingredient, RequestListener<Boolean> listener) {
        final ShoppingListUpdateQtIngredientRequest request = new ShoppingListUpdateQtIngredientRequest(ingredient);
        mLocalSpiceManager.execute(request, listener);
    }

    private void reqAddIngredientToShoppingList(final String descArticolo, RequestListener<Boolean> listener) {
        final ShoppingListAddIngredientFreeTextRequest request = new ShoppingListAddIngredientFreeTextRequest(descArticolo);
        mLocalSpiceManager.execute(request, listener);
    }

    private void reqModIngredientToShoppingList(final String descArticoloOld, final String descArticoloNew, RequestListener<Boolean> listener) {
        final ShoppingListModIngredientFreeTextRequest request = new ShoppingListModIngredientFreeTextRequest(descArticoloOld, descArticoloNew);
        mLocalSpiceManager.execute(request, listener);
    }

    /**
     * The new checked state travels as a separate argument next to the item.
     */
    private void reqUpdateChecked(final ShoppingList ingredient, final Boolean newChecked, RequestListener<Boolean> listener) {
        final ShoppingListUpdateCheckedRequest request = new ShoppingListUpdateCheckedRequest(ingredient, newChecked);
        mLocalSpiceManager.execute(request, listener);
    }

    // END GetListSpiceRequest

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser is ignored. Of the other codes, 2 leads to openDialogModifyElement
        // and 1 to deleteElement. Any other value, such as Activity.RESULT_OK, does nothing.
        if (REQUEST_CODE == requestCode) {
            if (resultCode != Activity.RESULT_CANCELED) {
                // The chosen item arrives as the Serializable extra under ITEM_KEY. If it is null,
                // both branches are skipped.
                ShoppingList item = (ShoppingList) data.getExtras().getSerializable(ITEM_KEY);
                if (item != null) {
                    if (resultCode == RESULT_MODIFY) {
                        openDialogModifyElement(item);
                    } else if (resultCode == RESULT_DELETE) {
                        deleteElement(item);
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation first; only the positive button calls deleteIngredient.
     */
    private void deleteElement(final ShoppingList item) {
        final TwoButtonsDialog dialog = TwoButtonsDialog.newInstance(getString(R.string.dialog_title_elimina_elemento_shopping_list), getString(R.string.dialog_message_elimina_elemento_shopping_list), getString(R.string.delete));
        dialog.addListener(new TwoButtonsDialog.OnClickListener() {
            @Override
            public void onPositiveButtonClick() {
                deleteIngredient(item);
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "DeleteElementTwoButtonsDialog");
    }

    /**
     * The editor is picked by the item's kind. isAltro entries get text editing, and
     * isIngredienteDaRicetta entries get quantity editing. The isAltro test comes first, so it
     * wins if both are true. An item matching neither opens nothing.
     */
    private void openDialogModifyElement(final ShoppingList item) {
        if (item.isAltro()) {
            openDialogTextModify(item);
        } else if (item.isIngredienteDaRicetta()) {
            openDialogQtModify(item);
        }
    }

    private void openDialogQtModify(final ShoppingList item) {
        // The dialog starts from the quantity truncated to an int; for example, 2.5 appears as 2.
        final ChangeDosesNumberDialog dialog = ChangeDosesNumberDialog.newInstance(item.quantita.intValue(), item.descUnita, R.string.dialog_mod_doses_number_title);
        dialog.addListener(new ChangeDosesNumberDialog.ChangeDosesNumberListener() {
            @Override
            public void onSave(int qtNumber) {
                // Compared with the truncated value the dialog showed, so saving 2 for a stored 2.5
                // keeps 2.5; only a changed number is sent.
                if (qtNumber != item.quantita.intValue()){
                    // The local quantity is changed before the request, so it keeps the new value
                    // even if the request fails. A true result triggers a refetch anyway.
                    item.quantita = (double) qtNumber;
                    reqUpdateQtIngredient(item, new RequestListener<Boolean>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            Log.e(TAG, "reqUpdateQtIngredient ERROR" );
                        }

                        @Override
                        public void onRequestSuccess(Boolean aBoolean) {
                            if(aBoolean){
                                loadShoppingList();
                            }
                            else{
                                Log.e(TAG, "reqUpdateQtIngredient ERROR" );
                            }
                        }
                    });
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), ChangeDosesNumberDialog.tag);
    }

    private void openDialogTextModify(final ShoppingList item) {
        final ModifyIngredientDialog dialog = ModifyIngredientDialog.newInstance(item);
        dialog.addListener(new ModifyIngredientDialog.ModifyDeleteIngredientListener() {
            @Override
            public void onAction(String newTxt) {
                // The new text is rejected if any isAltro entry already has it as descArticolo;
                // otherwise it is sent.
                if (isDescArticoloPresente(newTxt)) {
                    showErroreDescArtPresente();
                } else {
                    modifyDescArticolo(item, newTxt);
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), ModifyIngredientDialog.class.getSimpleName());
    }

    private void openModifyDeleteActivity(ShoppingList item) {
        // The item travels as a Serializable extra, and the activity opens without a transition
        // animation.
        final Intent intent = new Intent(getActivity(), DeleteModifyChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(ITEM_KEY, item);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void openEditIngredientPopUp() {
        final EditIngredientDialog dialog = EditIngredientDialog.newInstance();
        dialog.addEditIngredientListener(new EditIngredientDialog.EditIngredientListener() {
            @Override
            public void onSave(String txt) {
                // Same duplicate rule as text editing. A non-duplicate is sent as a new free-text
                // entry, and success reloads the list whatever the Boolean says.
                if (isDescArticoloPresente(txt)) {
                    showErroreDescArtPresente();
                } else {
                    reqAddIngredientToShoppingList(txt, new RequestListener<Boolean>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            Log.e(TAG, spiceException.toString());
                        }

                        @Override
                        public void onRequestSuccess(Boolean aBoolean) {
                            loadShoppingList();
                        }
                    });
                }
                // Also reached after the duplicate error, so the popup closes and the user must
                // open it again to retry.
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), EditIngredientDialog.class.getSimpleName());
    }

    private void showErroreDescArtPresente() {
        Utils.showErrorMessage(getActivity(), getString(R.string.error_elemento_presente));
    }

    /**
     * Only isAltro entries are compared, using case-sensitive equals. For example, with an isAltro
     * entry "Milk", "Milk" returns true but "milk" returns false. Text matching a recipe
     * ingredient's descArticolo is allowed. A null list returns false.
     */
    private boolean isDescArticoloPresente(String txt) {
        if (mShoppingList != null) {
            for (ShoppingList sl : mShoppingList) {
                if (sl.isAltro()) {
                    if (sl.descArticolo.equals(txt)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    // END private methods

    // ShoppingListCheckBehaviorListener methods
    @Override
    public void onItemChecked(ShoppingList item) {
        // Checking and unchecking both go through updateChecked; they differ only in the flag.
        updateChecked(item, true);
    }

    @Override
    public void onItemUnchecked(ShoppingList item) {
        updateChecked(item, false);
    }
    // END ShoppingListCheckBehaviorListener methods

    private void updateChecked(ShoppingList item, final Boolean newChecked) {
        // The list is refetched only on a true result. A false result leaves the screen as it was
        // with nothing logged, while a failure is logged.
        reqUpdateChecked(item, newChecked, new RequestListener<Boolean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e(TAG, spiceException.toString());
            }

            @Override
            public void onRequestSuccess(Boolean aBoolean) {
                if(aBoolean){
                    loadShoppingList();
                }
            }
        });
    }
}
