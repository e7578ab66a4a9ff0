package it.solbenia.android.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;

import it.solbenia.android.R;
import it.zenvolio.handroix.fragments.HdxBaseFragment;
import it.zenvolio.handroix.network.helpers.HdxFragmentNetworkHelper;
import it.zenvolio.handroix.providers.HdxBusProvider;

/**
 * Base fragment that gives each subclass its context, its two RoboSpice managers (run by the
 * network helper between onStart and onStop), bus registration while resumed, and view unbinding.
 */
public class BaseFragment extends HdxBaseFragment {
    public boolean isTablet;

    protected Context mContext;
    protected SpiceManager mLocalSpiceManager;
    protected SpiceManager mUncachedSpiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // The helper registers itself as proxy, so the managers follow this fragment's start and stop.
        HdxFragmentNetworkHelper networkHelper = HdxFragmentNetworkHelper.newInstance(mContext, this);
        networkHelper.setupNetwork();
        mLocalSpiceManager = networkHelper.getLocalSpiceManager();
        mUncachedSpiceManager = networkHelper.getUncachedSpiceManager();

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
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
