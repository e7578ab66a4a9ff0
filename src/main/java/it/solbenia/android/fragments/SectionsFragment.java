/*
 * Lists the sections passed in its arguments through a SectionsAdapter and opens
 * SubsectionsArticlesActivity for the tapped one. newInstance stores the sections in the arguments
 * and onCreate reads them back. onCreateView picks the adapter mode and column count from the
 * hosting activity's type before handing the list to the adapter. A click position indexes the
 * same mSections list the adapter was given.
 */
package it.solbenia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import it.solbenia.android.R;
import it.solbenia.android.activities.IngredientsActivity;
import it.solbenia.android.activities.RecipesActivity;
import it.solbenia.android.activities.SubsectionsArticlesActivity;
import it.solbenia.android.adapters.SectionsAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Section;

import java.util.ArrayList;

public class SectionsFragment extends BaseFragment implements SectionsAdapter.SectionAdapterClickListener {

    public static final String KEY_CURRENT_SECTION = "key_current_section";
    public static final String KEY_SECTIONS = "key_sections";

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;

    /**
     * Package-private, unlike the other state; filled from the KEY_SECTIONS argument in onCreate.
     */
    ArrayList<Section> mSections;
    private SectionsAdapter mAdapter;
    private Section mCurrentSection;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SectionsFragment.
     */
    public static SectionsFragment newInstance(Section sectionRicettario, ArrayList<Section> subsections) {
        SectionsFragment fragment = new SectionsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CURRENT_SECTION, sectionRicettario);
        args.putSerializable(KEY_SECTIONS, subsections);

        fragment.setArguments(args);
        return fragment;
    }

    public SectionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCurrentSection = (Section) getArguments().getSerializable(KEY_CURRENT_SECTION);
            mSections = (ArrayList<Section>) getArguments().getSerializable(KEY_SECTIONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, null);
        ButterKnife.bind(this, rootView);

        // The column count comes from resources, so it can vary by configuration; it applies only
        // to the multi-column branch below.
        int numberOfColumns = mContext.getResources().getInteger(R.integer.grid_column);

        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager;
        // Recipe and ingredient activities get a grid of numberOfColumns with the adapter flag
        // true; every other host gets a single column with the flag false.
        if (getActivity() instanceof RecipesActivity ||
                getActivity() instanceof IngredientsActivity) {
            mAdapter = new SectionsAdapter(mContext, true);
            mLayoutManager = new GridLayoutManager(mContext, numberOfColumns);

        } else {
            mAdapter = new SectionsAdapter(mContext, false);
            mLayoutManager = new GridLayoutManager(mContext, 1);
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter.addItemclickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter receives the same list that onItemClicked indexes, so click positions line
        // up with mSections.
        mAdapter.setSections(mSections);

        return rootView;
    }

    @Override
    public void onItemClicked(int position, View view) {
        Intent intent = new Intent(mContext, SubsectionsArticlesActivity.class);
        // The chosen section is passed under KEY_CURRENT_SECTION, the same key newInstance uses
        // for its own section argument.
        intent.putExtra(KEY_CURRENT_SECTION, mSections.get(position));

        getActivity().startActivity(intent);
    }
}
