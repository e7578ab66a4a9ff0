/*
 * Hosts three search pages (free text, ingredients and advanced) in a ViewPager with a sliding tab
 * strip, and records analytics for the pages. newInstance packs the search type, an optional
 * free-text key and an optional ingredient into the arguments, and onCreate reads them back.
 * onCreateView builds the pages, places the tab strip, connects it to the pager and opens the page
 * that the search type names. The reset control on the host activity is shown only on the advanced
 * page, both at start and on every page change. onDestroyView takes the strip out of the toolbar
 * on phones, and onCustomActivityResult forwards results to the ingredients page.
 */
package it.solbenia.android.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.activities.SearchActivity;
import it.solbenia.android.activities.SearchActivityBack;
import it.solbenia.android.activities.base.BaseToolbarActivity;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.zenvolio.handroix.utils.HdxUiUtility;

/**
 * Main search fragment
 */
public class SearchFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_SEARCH_TYPE = "key_search_type";
    public static final String KEY_FREE_SEARCH_STRING = "key_free_search_string";
    public static final String KEY_INGREDIENT_SEARCH = "key_ingredient_search";
    /* ButterKnife Injections (Views) */
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.search_container)
    LinearLayout mSearchContainer;
    /* Private properties */
    private SearchPagerAdapter mAdapter;
    private PagerSlidingTabStrip mTabs;
    private SearchIngredientsFragment mSearchIngredientsFragment;
    private FreeSearchFragment mSearchFreeFragment;
    private SearchAdvancedFragment mSearchAdvancedFragment;
    /**
     * Stays -1 until onCreate reads the argument; onCreateView acts only on 1, 2 or 3, which open
     * pages 0, 1 and 2.
     */
    private int mSearchType = -1;
    private String mFreeSearchKey;
    private Article mIngredient;
    /**
     * Each flag limits its page's screen-name hit to once per fragment instance; the section is
     * still set on every visit. The flags are not saved, so a recreated fragment starts with all
     * three false.
     */
    private boolean freeSearchTracked;
    private boolean ingredientsSearchTracked;
    private boolean tagSearchTracked;

    /**
     * Create a new Fragment
     */
    public static SearchFragment newInstance(int pSearchType, String freeSearchKey, Article ingredient) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SEARCH_TYPE, pSearchType);
        if (freeSearchKey != null)
            args.putString(KEY_FREE_SEARCH_STRING, freeSearchKey);
        if (ingredient != null)
            args.putSerializable(KEY_INGREDIENT_SEARCH, ingredient);
        fragment.freeSearchTracked = false;
        fragment.ingredientsSearchTracked = false;
        fragment.tagSearchTracked = false;
        fragment.setArguments(args);
        return fragment;
    }

    /* Fragment Methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchType = getArguments().getInt(KEY_SEARCH_TYPE);
            mFreeSearchKey = getArguments().getString(KEY_FREE_SEARCH_STRING);
            mIngredient = (Article) getArguments().getSerializable(KEY_INGREDIENT_SEARCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View returnView = inflater.inflate(R.layout.fragment_search, null);

        // Injection
        ButterKnife.bind(this, returnView);


        // The strip is inflated on its own because where it goes depends on the device. On tablets
        // it goes first in the search container with its divider shown; on phones it goes into the
        // toolbar, which requires the host to be a BaseToolbarActivity.
        View tabsContainer = inflater.inflate(R.layout.view_sliding_tab_strip, null);
        mTabs = (PagerSlidingTabStrip) tabsContainer.findViewById(R.id.tabs);
        if (isTablet) {
            tabsContainer.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            mSearchContainer.addView(tabsContainer, 0);
        } else
            ((BaseToolbarActivity) getActivity()).mToolBarContainerInside.addView(tabsContainer);

        try {
            // The same typeface is used for normal and selected tabs; any exception, such as a
            // missing asset, is swallowed.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf");
            mTabs.setTypeface(tf, Typeface.NORMAL);
            mTabs.setSelectedTabTypeface(tf, Typeface.NORMAL);
        } catch (Exception ex) {
            // Keep the default typeface
        }

        // The tab text size is 14 dp converted to pixels for this device.
        mTabs.setTextSize(HdxUiUtility.fromDptoPx(mContext, 14));

        mTabs.setTextColorResource(R.color.colorTextAlternative1);
        mTabs.setSelectedTabTextColorResource(R.color.colorAccent);
        // On tablets the tabs keep their own width instead of stretching, separated by the
        // standard horizontal padding.
        if (isTablet) {
            mTabs.setShouldExpand(false);
            mTabs.setTabPaddingLeftRight(mContext.getResources().getDimensionPixelSize(R.dimen
                    .hdx_standard_distance));
        }

        // All three pages are built from the parsed arguments before the adapter that hands them
        // out in getItem.
        mSearchFreeFragment = FreeSearchFragment.newInstance(mFreeSearchKey);
        mSearchIngredientsFragment = SearchIngredientsFragment.newInstance(mIngredient);
        mSearchAdvancedFragment = SearchAdvancedFragment.newInstance();

        // The child fragment manager makes the pages belong to this fragment, not to the activity.
        mAdapter = new SearchPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // setViewPager reads the titles and the count from the pager's adapter, so the adapter has
        // to be set first.
        mTabs.setViewPager(mPager);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                googleAnalyticsTracking(position);
                // Pages 0 and 1 hide the reset control and page 2 shows it. The host must be a
                // SearchActivity or a SearchActivityBack; any other type throws ClassCastException
                // on the cast.
                if (position < 2) {
                    if (getActivity() instanceof SearchActivity)
                        ((SearchActivity) getActivity()).changeResetVisibility(false);
                    else
                        ((SearchActivityBack) getActivity()).changeResetVisibility(false);
                } else {
                    if (getActivity() instanceof SearchActivity)
                        ((SearchActivity) getActivity()).changeResetVisibility(true);
                    else
                        ((SearchActivityBack) getActivity()).changeResetVisibility(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Type 1 sends its screen name and section here directly. Types 2 and 3 only move the
        // pager, and the page change is reported to the listener added above. Any other value
        // leaves page 0 showing without touching the reset control.
        switch (mSearchType) {
            case 1:
                if (!freeSearchTracked) {
                    freeSearchTracked = true;
                    GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_ricerca_testuale));
                }

                SolbeniaApplication.getInstance().setSection(getString(R.string
                        .google_analytics_sezione_ricerca_libera));
                mPager.setCurrentItem(0);
                if (getActivity() instanceof SearchActivity)
                    ((SearchActivity) getActivity()).changeResetVisibility(false);
                else
                    ((SearchActivityBack) getActivity()).changeResetVisibility(false);
                break;
            case 2:
                mPager.setCurrentItem(1);
                if (getActivity() instanceof SearchActivity)
                    ((SearchActivity) getActivity()).changeResetVisibility(false);
                else
                    ((SearchActivityBack) getActivity()).changeResetVisibility(false);
                break;
            case 3:
                mPager.setCurrentItem(2);
                if (getActivity() instanceof SearchActivity)
                    ((SearchActivity) getActivity()).changeResetVisibility(true);
                else
                    ((SearchActivityBack) getActivity()).changeResetVisibility(true);
                break;
        }

        return returnView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On phones the strip sits in the activity's toolbar, which outlives this view.
        if (!isTablet)
            ((BaseToolbarActivity) getActivity()).mToolBarContainerInside.removeView((View) mTabs.getParent());
    }

    /**
     * Forwards results to the ingredients page. That page is null until onCreateView has run.
     * After recreation the pager shows the page restored from saved state, so it is taken from the
     * adapter rather than the instance made in onCreateView.
     */
    public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAdapter != null)
            mSearchIngredientsFragment = (SearchIngredientsFragment) mAdapter.instantiateItem(mPager, 1);
        if (mSearchIngredientsFragment != null)
            mSearchIngredientsFragment.onCustomActivityResult(requestCode, resultCode, data);
    }

    /**
     * Positions 0, 1 and 2 map to free, ingredient and advanced tracking; any other position does
     * nothing.
     */
    private void googleAnalyticsTracking(int position) {
        switch (position) {
            case 0:
                if (!freeSearchTracked) {
                    freeSearchTracked = true;
                    GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_ricerca_testuale));
                }
                SolbeniaApplication.getInstance().setSection(getString(R.string
                        .google_analytics_sezione_ricerca_libera));
                break;
            case 1:
                if (!ingredientsSearchTracked) {
                    ingredientsSearchTracked = true;
                    GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_ricerca_ingrediente));
                }
                SolbeniaApplication.getInstance().setSection(getString(R.string
                        .google_analytics_sezione_ricerca_ingrediente));
                break;
            case 2:
                if (!tagSearchTracked) {
                    tagSearchTracked = true;
                    GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_ricerca_tag));
                }

                SolbeniaApplication.getInstance().setSection(getString(R.string
                        .google_analytics_sezione_ricerca_con_i_filtri));
                break;
        }
    }


    /* Inner Classes */

    public class SearchPagerAdapter extends
            FragmentStatePagerAdapter {

        /**
         * Titles are read from mContext when the adapter is built, so mContext must already be
         * set. Their number, 3, is also the page count.
         */
        private final String[] TITLES = {mContext.getString(R.string.search_pager_title_free),
                mContext.getString(R.string.search_pager_title_ingredients), mContext
                .getString(R.string.search_pager_title_advanced)};

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreateView, or null for any position outside 0 to
            // 2.
            Fragment returnFragment = null;
            switch (position) {
                case 0:
                    returnFragment = mSearchFreeFragment;
                    break;
                case 1:
                    returnFragment = mSearchIngredientsFragment;
                    break;
                case 2:
                    returnFragment = mSearchAdvancedFragment;
                    break;
            }
            return returnFragment;
        }

    }

}
