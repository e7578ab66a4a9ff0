/*
 * Base for dialog fragments, giving subclasses a spice manager for local requests, a tablet flag
 * and view unbinding. The manager is created in onCreate and started in onStart only if it is not
 * already running. onStop asks it to stop only if it is running. Registration on the shared bus
 * lasts from onResume to onPause. ButterKnife.unbind in onDestroyView releases the views bound by
 * subclasses.
 */
package it.solbenia.android.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;

import it.solbenia.android.R;
import it.zenvolio.handroix.fragments.HdxBaseDialogFragment;
import it.zenvolio.handroix.network.services.LocalSpiceService;
import it.zenvolio.handroix.providers.HdxBusProvider;

public class BaseDialogFragment extends HdxBaseDialogFragment {
    public boolean isTablet;

    protected SpiceManager mLocalSpiceManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalSpiceManager = new SpiceManager(LocalSpiceService.class);
        isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onResume() {
        super.onResume();
        HdxBusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        HdxBusProvider.getBus().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mLocalSpiceManager.isStarted()) {
            mLocalSpiceManager.start(mContext);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLocalSpiceManager.isStarted()) {
            mLocalSpiceManager.shouldStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The work is posted to the edit text so it runs after the current event. The keyboard is
     * hidden through that field's window token before the dialog is dismissed.
     */
    protected void hideKeyboardDismissDialog(final EditText editText) {

        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                // close the fragment
                dismiss();
            }
        });

    }

}
