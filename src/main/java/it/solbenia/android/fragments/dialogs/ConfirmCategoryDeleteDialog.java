/*
 * Asks the user to confirm deleting a favourite category, shows that category's name in the title,
 * and on confirmation deletes it through the spice manager. A confirm tap first asks whether a
 * Boolean request keyed by this dialog's hashCode is already pending and attaches a listener to it
 * if so. When none is pending, the listener's onRequestNotFound executes a new delete request
 * under the same key. On success the listener is told the categories changed and the dialog
 * closes.
 */
package it.solbenia.android.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.spice.request.DeleteFavouritesCategoryRequest;

public class ConfirmCategoryDeleteDialog extends BaseDialogFragment {
    /**
     * Arguments key under which newInstance stores the serialized category and onCreate reads it
     * back.
     */
    private static final String CATEGORY_KEY = "category_key";
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    /**
     * Used both for the title text and as the payload of the delete request.
     */
    private FavouriteCategory mFavouriteCategory;
    private ConfirmCategoryDeleteDialog.DeleteCategoryListener mDeleteCategoryListener;

    public ConfirmCategoryDeleteDialog() {
    }

    public static ConfirmCategoryDeleteDialog newInstance
            (FavouriteCategory favouriteCategory) {
        ConfirmCategoryDeleteDialog fragment = new ConfirmCategoryDeleteDialog();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY, favouriteCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mFavouriteCategory = (FavouriteCategory) getArguments().getSerializable(CATEGORY_KEY);
        }

    }

    public void addListener(DeleteCategoryListener deleteCategoryListener) {
        mDeleteCategoryListener = deleteCategoryListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_delete_category_dialog, null);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // For example, a title string "Delete category" and the name Pane produce: Delete category
        // "Pane" ?
        mTitleTv.setText(mContext.getString(R.string.delete_category_title) + " \""+mFavouriteCategory.nomeCategoria+"\" ?");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_positive_btn)
    void saveClicked() {
        enqueDeleteFavouritesCategoriesRequest();
    }

    private void enqueDeleteFavouritesCategoriesRequest() {
        // Attaching to a pending request keyed by hashCode makes a repeat tap wait for the running
        // deletion rather than send a second one.
        mLocalSpiceManager.addListenerIfPending(Boolean.class, hashCode(), new ConfirmCategoryDeleteDialog.DeleteFavouritesCategoryRequestListener());
    }

    private class DeleteFavouritesCategoryRequestListener implements PendingRequestListener<Boolean> {
        @Override
        public void onRequestNotFound() {
            DeleteFavouritesCategoryRequest request = new DeleteFavouritesCategoryRequest(mFavouriteCategory);
            // Executing under the same hashCode key means later taps find this request pending
            // until it finishes.
            mLocalSpiceManager.execute(request, ConfirmCategoryDeleteDialog.this.hashCode(), -1L, new ConfirmCategoryDeleteDialog.DeleteFavouritesCategoryRequestListener());
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(Boolean res) {
            // The listener is null when addListener was not called, for example on a dialog
            // recreated by the system.
            if(mDeleteCategoryListener!=null) mDeleteCategoryListener.onCategoryChanged();
            dismiss();
        }
    }

    public interface DeleteCategoryListener {
        void onCategoryChanged();
    }
}
