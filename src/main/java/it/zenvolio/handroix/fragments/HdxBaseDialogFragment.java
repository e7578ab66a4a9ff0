package it.zenvolio.handroix.fragments;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Dialog fragment that keeps its host context in mContext from onAttach on, so it is set before
 * onCreate runs.
 */
public class HdxBaseDialogFragment extends DialogFragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
