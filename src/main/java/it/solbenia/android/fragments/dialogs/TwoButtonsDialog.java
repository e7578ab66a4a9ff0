/*
 * Keeps the title, message and positive label in the arguments so they survive recreation, reads
 * them back in onCreate and puts them on the bound views in onCreateView. The two click methods
 * are called by the binder, and each either forwards to the OnClickListener given through
 * addListener or dismisses the dialog when none is set.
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

import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseDialogFragment;

/**
 * A confirmation dialog with a title, a message and a custom positive label. Both buttons only
 * notify the listener, and any dismissal is left to the listener; without a listener they close it.
 */
public class TwoButtonsDialog extends BaseDialogFragment {


    /**
     * Argument keys shared by newInstance and onCreate; renaming a key on only one side leaves the
     * matching field null.
     */
    private static final String TITLE_KEY = "title_key";
    private static final String MSG_KEY = "msg_key";
    private static final String TXT_POS_BTN_KEY = "txt_pos_btn_key";
    @Bind(R.id.dialog_title_tv)
    TextView mTitleTv;
    @Bind(R.id.dialog_message_tv)
    TextView mMessageTv;
    /**
     * The field is typed as TextView, so the layout's positive button only needs to be a TextView
     * or a subclass such as Button.
     */
    @Bind(R.id.dialog_positive_btn)
    TextView mPositiveBtn;

    private String mDialogTitle;
    private String mDialogMessage;
    private String mPositiveButtonText;

    private OnClickListener mOnClickListener;

    public TwoButtonsDialog() {
        // Required empty public constructor
    }


    public static TwoButtonsDialog newInstance(String dialogTitle, String dialogMessage, String txtPositiveBtn) {
        TwoButtonsDialog fragment = new TwoButtonsDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, dialogTitle);
        args.putString(MSG_KEY, dialogMessage);
        args.putString(TXT_POS_BTN_KEY, txtPositiveBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the dialog is built through the public constructor instead of
        // newInstance, all three texts stay null.
        if (getArguments() != null) {
            mDialogTitle = getArguments().getString(TITLE_KEY);
            mDialogMessage = getArguments().getString(MSG_KEY);
            mPositiveButtonText = getArguments().getString(TXT_POS_BTN_KEY);

        }
    }

    /**
     * The listener is a plain field, not an argument, so a dialog recreated after a configuration
     * change has none; its buttons then only close it.
     */
    public void addListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_two_button_dialog, null);
        ButterKnife.bind(this, view);

        // Drops the dialog's title bar so that only the layout's own title view shows; the feature
        // has to be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mTitleTv.setText(mDialogTitle);
        mMessageTv.setText(mDialogMessage);
        // The positive label comes from the caller, while the cancel button keeps the text from
        // the layout.
        mPositiveBtn.setText(mPositiveButtonText);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Lets the window wrap its content, and pans the window instead of resizing it when
            // the soft keyboard opens.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick(R.id.cancel_btn)
    @SuppressWarnings("unused")
    void cancelClicked() {
        if (mOnClickListener != null) {
            mOnClickListener.onNegativeButtonClick();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.dialog_positive_btn)
    @SuppressWarnings("unused")
    void positiveClicked() {
        if (mOnClickListener != null) {
            mOnClickListener.onPositiveButtonClick();
        } else {
            dismiss();
        }
    }


    public interface OnClickListener {

        void onPositiveButtonClick();

        void onNegativeButtonClick();

    }

}
