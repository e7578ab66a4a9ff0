/*
 * Lets the user change the description of one shopping list entry. newInstance puts the
 * ShoppingList in the arguments, onCreate reads it back, and onCreateView shows its current
 * description. A text watcher enables save only when the text is non-empty and differs from the
 * stored description, and save starts out disabled. Saving passes the new text as a plain String
 * to the ModifyDeleteIngredientListener; the ShoppingList itself is not changed here. Both buttons
 * end through hideKeyboardDismissDialog.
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

import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.ShoppingList;
import it.zenvolio.handroix.utils.HdxUiUtility;

public class ModifyIngredientDialog extends BaseDialogFragment {

    /**
     * Argument key under which newInstance stores the entry and onCreate reads it.
     */
    public static final String KEY_SHOPPINGLIST = "shoppinglist";

    //region - public classes and interfaces -
    public interface ModifyDeleteIngredientListener{

        /**
         * saveClicked passes the edited description as action.
         */
        public void onAction(String action);
    }

    //endregion - public classes and interfaces -


    //region - private fields -

    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.ingredient_desc_et)
    EditText mIngredientDescEt;
    @Bind(R.id.save_btn)
    TextView mSaveBtn;
    @Bind(R.id.units_of_measure_tv)
    TextView mUnitsOfMeasureTv;


    private ShoppingList mShoppingList;
    private ModifyDeleteIngredientListener mModifyDeleteIngredientListener;

    //endregion - private fields -

    public void addListener(ModifyDeleteIngredientListener modifyDeleteIngredientListener) {
        this.mModifyDeleteIngredientListener = modifyDeleteIngredientListener;
    }

    public static ModifyIngredientDialog newInstance(ShoppingList sl) {
        ModifyIngredientDialog frag = new ModifyIngredientDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHOPPINGLIST,sl);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold an entry: onCreateView and the watcher read descArticolo from it
        // without a null check.
        mShoppingList = (ShoppingList) getArguments().getSerializable(KEY_SHOPPINGLIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mod_ingredient_dialog, null);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A null description is shown as an empty field; the text is set before the watcher is
        // attached, so it does not run the enable logic.
        mIngredientDescEt.setText(mShoppingList.descArticolo == null ?  "" : mShoppingList.descArticolo);
        mIngredientDescEt.append("");

        mIngredientDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // A null stored description compares as "". Example: stored "latte"; typing "latte
                // 1l" enables save, and deleting back to "latte" or to "" disables it again.
                if (TextUtils.isEmpty(mIngredientDescEt.getText().toString()) ||
                        (mShoppingList.descArticolo == null ? "" : mShoppingList.descArticolo).equals(s.toString())) {
                    mSaveBtn.setEnabled(false);
                    mSaveBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.color_grey_disabled));
                } else {
                    mSaveBtn.setEnabled(true);
                    mSaveBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorGreyBlue));
                }
            }
        });

        // Explicit starting state, since the watcher reacts only to later edits: an untouched
        // field never enables save.
        mSaveBtn.setEnabled(false);
        mSaveBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.color_grey_disabled));


        // Posted so the keyboard request runs once the field is attached to the dialog window.
        mIngredientDescEt.post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mIngredientDescEt, InputMethodManager.SHOW_FORCED);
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

        // Closes without calling the listener.
        hideKeyboardDismissDialog(mIngredientDescEt);
    }

    @OnClick(R.id.save_btn)
    void saveClicked() {

        String newDescription = mIngredientDescEt.getText().toString();
        // Whitespace-only text gets past the watcher, since it is not empty, but is not sent here.
        // Non-blank text is passed untrimmed. The dialog closes in both cases; a dialog recreated
        // after a configuration change has no listener, so nothing is passed then.
        if(newDescription != null && newDescription.trim().length() > 0 && mModifyDeleteIngredientListener != null){
            mModifyDeleteIngredientListener.onAction(newDescription);
        }
        hideKeyboardDismissDialog(mIngredientDescEt);
    }

}
