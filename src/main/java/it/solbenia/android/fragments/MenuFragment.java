/*
 * Shows the main navigation menu, which has seven tappable entries that each open a section. On
 * phones it also shows a paged strip of new articles whose title label follows the current page.
 * onCreateView binds the views, attaches the click handlers, wires the pager into the scroll view,
 * applies the tablet highlight and may start a changelog request. On phones, onResume either
 * redraws the cached NewArticlesResponse or joins or starts a request keyed by this fragment's
 * hashCode, and the listener stores the result and calls loadUi to fill the pager. The cached
 * response and the first-time flag are carried across recreation in the saved-state bundle.
 */
package it.solbenia.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.viewpagerindicator.UnderlinePageIndicator;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.activities.SearchChooserActivity;
import it.solbenia.android.activities.base.BaseActivity;
import it.solbenia.android.adapters.NewThisWeekAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.ChangelogResponse;
import it.solbenia.android.models.response.NewArticlesResponse;
import it.solbenia.android.spice.request.ChangelogRequest;
import it.solbenia.android.spice.request.NewArticlesRequest;
import it.solbenia.android.utils.NavigationManager;
import it.solbenia.android.utils.PreferenceUtils;
import it.solbenia.android.utils.Utils;
import it.solbenia.android.widgets.SolbeniaScrollview;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MenuFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView. The container views get the click handlers, and
     * the bkg views get the tablet highlight colour.
     */
    @Bind(R.id.imgItem1)
    ImageView mItem1Img;

    @Bind(R.id.containerItem1)
    View mContainerItem1;

    @Bind(R.id.imgItem2)
    ImageView mItem2Img;

    @Bind(R.id.containerItem2)
    View mContainerItem2;

    @Bind(R.id.imgItem3)
    ImageView mItem3Img;

    @Bind(R.id.containerItem3)
    View mContainerItem3;

    @Bind(R.id.imgItem4)
    ImageView mItem4Img;

    @Bind(R.id.containerItem4)
    View mContainerItem4;

    @Bind(R.id.imgItem5)
    ImageView mItem5Img;

    @Bind(R.id.containerItem5)
    View mContainerItem5;

    @Bind(R.id.imgItem6)
    ImageView mItem6Img;

    @Bind(R.id.containerItem6)
    View mContainerItem6;

    @Bind(R.id.containerItem7)
    View mContainerItem7;

    @Bind(R.id.bkgItem1)
    View bkgItem1;
    @Bind(R.id.bkgItem2)
    View bkgItem2;
    @Bind(R.id.bkgItem3)
    View bkgItem3;
    @Bind(R.id.bkgItem4)
    View bkgItem4;
    @Bind(R.id.bkgItem5)
    View bkgItem5;
    @Bind(R.id.bkgItem6)
    View bkgItem6;
    @Bind(R.id.bkgItem7)
    View bkgItem7;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.page_indicator)
    UnderlinePageIndicator indicator;

    @Bind(R.id.scrollview)
    SolbeniaScrollview mScrollview;

    @Bind(R.id.recipeNameTv)
    TextView recipeNameTv;

    /**
     * A new adapter is built on every loadUi call from the cached article list.
     */
    private NewThisWeekAdapter mAdapter;

    /**
     * Holds the last article list; null means no result yet, which makes onResume ask for one. It
     * is saved and restored under the NewArticlesResponseMenu key.
     */
    private NewArticlesResponse mNewArticlesResponse;

    /**
     * Request code for the search chooser; onActivityResult acts only on results that carry this
     * value.
     */
    public static final int CALL_SEARCH_CHOOSER_REQUEST_CODE=1982;

    /**
     * Stays true until loadUi first fills the pager, and is saved across recreation so that the
     * interstitial check runs only once for this fragment's state.
     */
    private boolean mFirstTime=true;
    /**
     * Read once in onCreate from preferences. When it is true, loadUi never asks the host for an
     * interstitial.
     */
    private boolean hasNoAdsSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasNoAdsSubscription = PreferenceUtils.getHasNoAdsSubscription(mContext);
    }

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The response goes into the bundle as a Serializable, and onActivityCreated reads both
        // keys back.
        outState.putSerializable("NewArticlesResponseMenu",mNewArticlesResponse);
        outState.putBoolean("isFirstTimeKey",mFirstTime);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is null on a fresh start, so the field defaults stay: no cached response, and
        // first time true.
        if (savedInstanceState!=null) {
            mNewArticlesResponse = (NewArticlesResponse) savedInstanceState.getSerializable("NewArticlesResponseMenu");
            mFirstTime = savedInstanceState.getBoolean("isFirstTimeKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent. ButterKnife.bind must run next, because every listener below
        // dereferences the bound fields.
        final View view = inflater.inflate(R.layout.fragment_menu,null);

        ButterKnife.bind(this, view);

        // Entries 1 and 3 to 7 call resetSection and then navigate; the search entry does not
        // reset the section.
        mContainerItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolbeniaApplication.getInstance().resetSection();
                NavigationManager.startHomeActivity((BaseActivity) getActivity());
            }
        });

        mContainerItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tablets open search mode 1 directly. Phones first show SearchChooserActivity
                // without animation, and onActivityResult routes its answer.
                if (isTablet) {
                    NavigationManager.startSearchActivity((BaseActivity) getActivity(),1,isTablet);
                } else {
                    Intent i=new Intent(getActivity(),SearchChooserActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(i,CALL_SEARCH_CHOOSER_REQUEST_CODE);
                }
            }
        });

        mContainerItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolbeniaApplication.getInstance().resetSection();
                NavigationManager.startRecipesActivity((BaseActivity) getActivity(), isTablet);
            }
        });

        mContainerItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolbeniaApplication.getInstance().resetSection();
                NavigationManager.startIngredientsActivity((BaseActivity)getActivity(), isTablet);
            }
        });

        mContainerItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolbeniaApplication.getInstance().resetSection();
                NavigationManager.startFavouritesActivity((BaseActivity)getActivity(), isTablet);
            }
        });

        mContainerItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolbeniaApplication.getInstance().resetSection();
                NavigationManager.startSettingsActivity((BaseActivity)getActivity(), isTablet);
            }
        });

        mContainerItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolbeniaApplication.getInstance().resetSection();
                NavigationManager.startShoppingListActivity((BaseActivity)getActivity(), isTablet);
            }
        });

        // The new-articles pager is wired only on phones. onResume also skips loading on tablets,
        // so there the pager gets no adapter.
        if (!isTablet) {
            mScrollview.setViewPager(pager);
            mScrollview.setSolbeniaScrollViewPagerClickListener(new SolbeniaScrollview.SolbeniaScrollViewPagerClickListener() {
                @Override
                public void onPageClick() {
                    // Taps reach the page through the scroll view. The guard stops indexing into a
                    // missing or empty list, and getCurrentItem picks the page on screen, so a tap
                    // on page 2 opens newArticles.get(2).
                    if(mNewArticlesResponse != null && mNewArticlesResponse.newArticles != null
                            && mNewArticlesResponse.newArticles.size() > 0) {
                        Article article = mNewArticlesResponse.newArticles.get(pager.getCurrentItem());
                        Intent articleIntent = new Intent(mContext, ArticleDetailActivity.class);
                        articleIntent.putExtra("key_article", article);
                        getActivity().startActivity(articleIntent);
                    }
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the title label in step with swiping. loadUi sets the title for page 0
                    // itself when it fills the pager.
                    if(mNewArticlesResponse != null && mNewArticlesResponse.newArticles != null
                            && mNewArticlesResponse.newArticles.size() > 0) {
                        Article article = mNewArticlesResponse.newArticles.get(position);
                        recipeNameTv.setText(article.titolo);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // highlightItem changes colours only on tablets. showChangelogAlert runs each time the
        // view is created and may start a changelog request.
        highlightItem();

        showChangelogAlert();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Phones only. A cached response, whether from an earlier load or restored from state, is
        // redrawn at once; otherwise enqueNewArticlesRequest attaches to a pending request or
        // starts one.
        if(!isTablet) {
            if (mNewArticlesResponse == null) {
                Log.d("TRACK REQ", "onresume");
                enqueNewArticlesRequest();
            } else {
                loadUi();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and result codes outside the three chooser values, are ignored. The
        // chooser results map to search modes: free to 1, ingredients to 2, advanced to 3.
        if (requestCode == CALL_SEARCH_CHOOSER_REQUEST_CODE) {
            switch (resultCode) {
                case SearchChooserActivity.FREE_SEARCH:
                    NavigationManager.startSearchActivity((BaseActivity) getActivity(), 1, isTablet);
                    break;
                case SearchChooserActivity.INGREDIENTS_SEARCH:
                    NavigationManager.startSearchActivity((BaseActivity) getActivity(), 2, isTablet);
                    break;
                case SearchChooserActivity.ADVANCED_SEARCH:
                    NavigationManager.startSearchActivity((BaseActivity) getActivity(), 3, isTablet);
                    break;
            }
        }
    }

    private void highlightItem() {

        // All seven backgrounds are first reset to the normal colour, and then the one that
        // matches the host activity's mySection is coloured as selected. A section with no case
        // leaves all seven unselected. The host must be a BaseActivity for the cast to work.
        if(isTablet) {
            bkgItem1.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));
            bkgItem2.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));
            bkgItem3.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));
            bkgItem4.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));
            bkgItem5.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));
            bkgItem6.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));
            bkgItem7.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkg));

            switch (((BaseActivity) getActivity()).mySection) {
                case NEW_THIS_WEEK:
                    bkgItem1.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;

                case SEARCH:
                    bkgItem2.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;

                case RECIPES:
                    bkgItem3.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;

                case INGREDIENTS:
                    bkgItem4.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;

                case FAVOURITES:
                    bkgItem5.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;

                case SETTINGS:
                    bkgItem6.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;

                case SHOPPING_LIST:
                    bkgItem7.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorMenuBkgSelected));
                    break;
            }
        }
    }

    private void enqueNewArticlesRequest() {
        // Attaches a new listener only to a pending request with the same result class and cache
        // key, which is this fragment's hashCode. If nothing is pending, onRequestNotFound starts
        // a fresh request, so resuming this instance while its request runs does not send a second
        // one.
        mLocalSpiceManager.addListenerIfPending(NewArticlesResponse.class, hashCode(), new NewArticlesRequestListener());
    }

    private void loadUi() {
        // Does nothing unless at least one article exists. Because the adapter is rebuilt on each
        // call, every resume with a cached response recreates the pages from that list.
        if(mNewArticlesResponse != null && mNewArticlesResponse.newArticles != null && mNewArticlesResponse.newArticles.size() > 0) {
            mAdapter = new NewThisWeekAdapter(getChildFragmentManager(), mNewArticlesResponse.newArticles);
            pager.setAdapter(mAdapter);
            indicator.setViewPager(pager);
            recipeNameTv.setText(mNewArticlesResponse.newArticles.get(0).titolo);

            // Runs once per fragment state. The interstitial is requested only when the stored
            // first-time preference is already false and there is no no-ads subscription. So on a
            // first launch the preference reads true and no ad is shown; the preference is then
            // set to false, and later launches ask the host, cast to HomeActivity, for the ad.
            if(mFirstTime){
                boolean checkFirst= PreferenceUtils.getIsFirstTime(mContext);
                if(!checkFirst && !hasNoAdsSubscription){
                    ((HomeActivity)getActivity()).createInterstitial();
                }
                mFirstTime=false;
                PreferenceUtils.setIsFirstTime(mContext,false);
            }

        }
    }

    private class NewArticlesRequestListener implements PendingRequestListener<NewArticlesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(NewArticlesResponse res) {
            // Caches the response so that later onResume calls skip the request, then draws it.
            mNewArticlesResponse = res;
            loadUi();
        }

        @Override
        public void onRequestNotFound() {
            // No pending request was found, so a new request for only-new articles is executed
            // with the same key and a fresh listener. ALWAYS_RETURNED lets data cached under this
            // key be returned whatever its age.
            NewArticlesRequest request = new NewArticlesRequest(NewArticlesRequest.ARTICLE_TYPE.ONLY_NEW_ARTICLES, true, 5L);
            mLocalSpiceManager.execute(request, MenuFragment.this.hashCode(), DurationInMillis.ALWAYS_RETURNED, new NewArticlesRequestListener());
        }
    }

    private void showChangelogAlert(){
        // The changelog request runs only when the alert-lock preference read for this key returns
        // true.
        if(PreferenceUtils.getAlertLock(getContext(),"android_221.json")) {
            ChangelogRequest request = new ChangelogRequest();
            // Uses the same hashCode cache key as the articles request, but a different result
            // class.
            mLocalSpiceManager.execute(request, hashCode(), DurationInMillis.ALWAYS_RETURNED, new ChangelogRequestListener());
        }
    }

    private class ChangelogRequestListener implements PendingRequestListener<ChangelogResponse>{

        @Override
        public void onRequestNotFound() {

        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(ChangelogResponse response) {
            try {
                // An empty or missing title or null rows shows no dialog.
                if (response.title != null && !response.title.isEmpty() && response.rows != null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    // The title arrives URL-encoded and is decoded as UTF-8, and the body text is
                    // built by Utils.generateChangelog from the rows. URLDecoder.decode declares
                    // the checked exception, which is why the catch below exists.
                    alertDialog.setTitle(URLDecoder.decode(response.title, "UTF-8"));
                    alertDialog.setMessage(Utils.generateChangelog(response.rows));
                    alertDialog.setPositiveButton(getString(R.string.apptentive_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


}
