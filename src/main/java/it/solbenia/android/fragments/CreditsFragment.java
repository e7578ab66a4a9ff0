/*
 * Credits screen with no arguments. onCreateView ignores the inflater and container and returns an
 * HdxCreditsView built on the activity context that BaseFragment.onCreate stored.
 */
package it.solbenia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.solbenia.android.fragments.base.BaseFragment;
import it.zenvolio.handroix.hdx_creditsview.HdxCreditsView;

/**
 * Shows the maker's credits; HdxCreditsView inflates and wires its own layout.
 */
public class CreditsFragment extends BaseFragment {

    public static CreditsFragment newInstance() {
        return new CreditsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new HdxCreditsView(mContext);
    }
}
