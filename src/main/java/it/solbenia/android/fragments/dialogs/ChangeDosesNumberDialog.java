/*
 * A dialog for editing an integer quantity through a text field and minus and plus buttons, which
 * reports the number to a listener when the user saves. newInstance packs the starting quantity, a
 * unit and a title string resource into the arguments. onCreate takes the quantity and unit from
 * the arguments on first creation and from saved state afterwards. onCreateView shows them. The
 * buttons step the in-memory quantity and rewrite the field, while save parses whatever text the
 * field holds.
 */
package it.solbenia.android.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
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

public class ChangeDosesNumberDialog extends BaseDialogFragment {
    public static String tag = ChangeDosesNumberDialog.class.getSimpleName();
    private static final String TAG = ChangeDosesNumberDialog.class.getSimpleName();
    private static final String KEY_QT = "keyQT";
    private static final String KEY_TITLE_RES = "keyTitleRes";
    private static final String KEY_UM = "keyUM";
    /**
     * Counter stepped by the buttons. Typed text is not copied back here, so after typing 7 over a
     * shown 3, pressing plus shows 4.
     */
    private int qt;
    private String um;
    /**
     * Set only through addListener and not kept in saved state.
     */
    private ChangeDosesNumberListener mListener;

    /**
     * Read from the arguments on every onCreate, because the arguments survive recreation and this
     * value never changes.
     */
    private int mTitleDialogStringResourceId;
    @Bind(R.id.person_number_et)
    EditText mQtEditText;

    @Bind(R.id.title_tv)
    TextView mTitleDialog;

    public void addListener(ChangeDosesNumberListener listener) {
        mListener = listener;
    }

    /**
     * For example, newInstance(2, "mg", titleRes) opens with 2 in the field and "mg" put into the
     * title.
     */
    public static ChangeDosesNumberDialog newInstance(int qt, String um, int titleDialogStringResourceId) {
        ChangeDosesNumberDialog fragment = new ChangeDosesNumberDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_QT, qt);
        args.putString(KEY_UM, um);
        args.putInt(KEY_TITLE_RES, titleDialogStringResourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved values take precedence, since the buttons may have moved qt
        // away from its starting argument.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                qt = getArguments().getInt(KEY_QT);
                um = getArguments().getString(KEY_UM);
            }
        } else {
            qt = savedInstanceState.getInt(KEY_QT);
            um = savedInstanceState.getString(KEY_UM);
        }
        // Relies on arguments being present, which holds when the dialog is built through
        // newInstance.
        mTitleDialogStringResourceId = getArguments().getInt(KEY_TITLE_RES);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_QT, qt);
        outState.putString(KEY_UM, um);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_doses_number_dialog, null);
        ButterKnife.bind(this, view);
        // A window feature has to be requested before the dialog's content is set, and
        // onCreateView runs before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mQtEditText.setText(String.valueOf(qt));
        // "$" in the title resource is the placeholder for the unit of measure
        mTitleDialog.setText(getString(mTitleDialogStringResourceId).replace("$", um));
        mQtEditText.setFocusable(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // The size is set in onStart because by then the dialog's window has been shown.
            // Panning keeps the field visible when the keyboard opens.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelClicked() {
        // Posting to the field's queue defers the work until the click has been handled. The
        // keyboard is hidden with the field's window token before dismiss removes that window.
        mQtEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mQtEditText.getWindowToken(), 0);
                dismiss();
            }
        });
    }

    @OnClick(R.id.save_btn)
    void saveClicked() {
        // Text that is not an int, such as an empty field or a number beyond int range, is ignored
        // and the dialog stays open. A dialog recreated after a configuration change has no
        // listener, and then only closes.
        try {
            // For example, the text "12" reaches the listener as 12 whatever qt currently holds.
            int number = Integer.parseInt(mQtEditText.getText().toString());
            if (mListener != null) mListener.onSave(number);
            dismiss();

        } catch (NumberFormatException e) {
        }
    }

    @OnClick(R.id.dec_qt_img)
    void decQt() {
        // Counting down from 3 gives 2, then 1, and then stays at 1. A starting value below 1 is
        // not 1, so it keeps dropping.
        if (qt != 1) qt--;
        mQtEditText.setText(String.valueOf(qt));
    }

    @OnClick(R.id.inc_qt_img)
    void incQt() {
        // The pre-increment stores the new value in qt before it is shown, and there is no upper
        // bound.
        mQtEditText.setText(String.valueOf(++qt));
    }

    /**
     * Implemented by the caller to receive the quantity the user saved.
     */
    public interface ChangeDosesNumberListener {
        void onSave(int qt);
    }
}
