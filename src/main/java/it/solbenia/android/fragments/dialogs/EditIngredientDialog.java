/*
 * Asks for an ingredient name in a title-less dialog and hands the typed text to the registered
 * EditIngredientListener. It takes no arguments and does no validation or keyboard handling, so
 * the caller decides what to do with the text and when to close the dialog.
 */
package it.solbenia.android.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseDialogFragment;

public class EditIngredientDialog extends BaseDialogFragment {

    @Bind(R.id.ingredient_et)
    EditText mIngredientEt;

    /**
     * Set only through addEditIngredientListener; a second call replaces the first.
     */
    private EditIngredientListener mEditIngredientListener;

    public void addEditIngredientListener(EditIngredientListener editIngredientListener) {
        mEditIngredientListener = editIngredientListener;
    }


    public static EditIngredientDialog newInstance() {
        return new EditIngredientDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_ingredient_dialog, null);
        ButterKnife.bind(this, view);
        // Must run before the dialog receives this view as its content, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }


    @OnClick(R.id.save_btn)
    void save() {

        // The text goes as typed, even if empty, and the dialog stays open, so closing it is up to
        // the listener. A dialog recreated after a configuration change has none, and just closes.
        if (mEditIngredientListener != null) {
            mEditIngredientListener.onSave(mIngredientEt.getText().toString());
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.cancel_btn)
    void annulla() {
        // Closes without notifying the listener.
        dismiss();
    }


    public interface EditIngredientListener {
        void onSave(String ingredientName);
    }

}
