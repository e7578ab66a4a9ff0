/*
 * Shows a dialog for adding or renaming a favourites category. newInstance stores an optional
 * category in the arguments, onCreate reads it back, and onCreateView picks the title and fills
 * the field from it. A text watcher keeps save disabled while the field is empty. Saving writes
 * the typed name into the category and runs an EditFavouritesCategoryRequest through the
 * fragment's spice manager; on success the keyboard is hidden, the EditCategoryListener is
 * notified and the dialog closes.
 */
package it.solbenia.android.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.spice.request.EditFavouritesCategoryRequest;
import it.zenvolio.handroix.utils.HdxUiUtility;

/**
 * Dialog utilizzato per creare o rinominare una categoria dei preferiti
 */
public class EditCategoryDialog extends BaseDialogFragment{

    private static final String CATEGORY_KEY = "category_key" ;

    //region - private fields -

    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.category_name_et)
    EditText mEditEt;
    @Bind(R.id.save_btn)
    TextView mSaveBtn;

    /**
     * Null means a new category is being added; saveClicked creates one on demand, so after the
     * first save it is never null.
     */
    private FavouriteCategory mFavouriteCategory;
    private EditCategoryListener mEditCategoryListener;

    //endregion - private fields -

    public static EditCategoryDialog newInstance(FavouriteCategory favouriteCategory) {
        EditCategoryDialog frag = new EditCategoryDialog();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY,favouriteCategory);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) mFavouriteCategory = (FavouriteCategory) getArguments().getSerializable(CATEGORY_KEY);
    }

    public void addListener(EditCategoryListener editCategoryListener) {
        mEditCategoryListener = editCategoryListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_category_dialog, null);
        ButterKnife.bind(this, view);
        // Must run before the dialog receives this view as its content, which DialogFragment does
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mEditEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: clearing "Dolci" to "" greys out and disables save; typing one letter
                // enables it again.
                if (TextUtils.isEmpty(mEditEt.getText().toString())) {
                    mSaveBtn.setEnabled(false);
                    mSaveBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.color_grey_disabled));
                } else {
                    mSaveBtn.setEnabled(true);
                    mSaveBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorGreyBlue));
                }
            }
        });

        // The watcher is already attached, so setText below runs it and the save state follows the
        // existing name; the add branch sets the disabled state itself because an untouched field
        // fires no watcher.
        if(mFavouriteCategory != null){

            mTitleTv.setText(mContext.getString(R.string.edit_category_title));
            mEditEt.setText(mFavouriteCategory.nomeCategoria);

        }else{
            mTitleTv.setText(mContext.getString(R.string.add_category_title));
            mSaveBtn.setEnabled(false);
            mSaveBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.color_grey_disabled));
        }

        // Posting defers the keyboard request until the field is attached to the dialog window,
        // which it is not yet while onCreateView runs.
        mEditEt.post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditEt, InputMethodManager.SHOW_FORCED);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; otherwise the window
        // wraps its layout and pans instead of resizing when the keyboard opens.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelClicked() {

        mEditEt.post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditEt.getWindowToken(), 0);
                dismiss();
            }
        });
    }

    @OnClick(R.id.save_btn)
    void saveClicked() {

        if(mFavouriteCategory == null){
            mFavouriteCategory = new FavouriteCategory();
        }

        // The name goes into the object held in mFavouriteCategory, which onRequestNotFound later
        // hands to the request; the watcher keeps save disabled for an empty field.
        mFavouriteCategory.nomeCategoria = mEditEt.getText().toString();
        enqueEditFavouritesCategoriesRequest();
    }

    /**
     * hashCode() here is the fragment's; inside the listener, onRequestNotFound must write
     * EditCategoryDialog.this.hashCode() to get the same cache key, otherwise the pending lookup
     * and the executed request would never match.
     */
    private void enqueEditFavouritesCategoriesRequest(){

        //se c'e' gia' una richiesta da parte di SpiceServer va a considerarla, altrimenti ne crea una nuova
        mLocalSpiceManager.addListenerIfPending(Boolean.class,hashCode(),new EditFavouritesCategoryRequestListener());
    }


    //region - public classes and interfaces -

    public interface EditCategoryListener {

        public void onCategoryChanged();

    }
    //endregion - public classes and interfaces -


    //region - private inner classes -
    private class EditFavouritesCategoryRequestListener implements PendingRequestListener<Boolean> {


        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(Boolean res) {

            // Posted through the field so the keyboard, listener and dismiss work runs on the UI
            // thread; res itself is not checked.
            mEditEt.post(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditEt.getWindowToken(), 0);

                    if(mEditCategoryListener != null) mEditCategoryListener.onCategoryChanged();
                    dismiss();
                }
            });

        }

        @Override
        public void onRequestNotFound() {

            EditFavouritesCategoryRequest request = new EditFavouritesCategoryRequest(mFavouriteCategory);
                        // Starts a new request for the current category under the same key with a
                        // cache duration of -1L, and a new listener receives its result.
                        mLocalSpiceManager.execute(request,EditCategoryDialog.this.hashCode(), -1L, new EditFavouritesCategoryRequestListener());
        }
    }
    //endregion - private inner classes -
}
