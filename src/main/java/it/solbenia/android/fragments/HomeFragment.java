/*
 * Shows two rows of recipe cards on the home screen, latest and premium, both taken from one
 * NewArticlesResponse fetched through RoboSpice. onResume either redraws a response it already
 * holds or attaches to, or starts, a request whose success callback stores the response and calls
 * loadUi. The response and mFirstTime are kept in the saved-state bundle, so a recreated fragment
 * can redraw without fetching. loadUi rebuilds both containers from their lists and sizes images
 * from the screen width. On the first fill it may ask HomeActivity for an interstitial. Tapping a
 * card opens ArticleDetailActivity, and the two labels open RelevantArticlesGridActivity.
 */
package it.solbenia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.activities.RelevantArticlesGridActivity;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.response.NewArticlesResponse;
import it.solbenia.android.spice.request.NewArticlesRequest;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.PreferenceUtils;
import it.solbenia.android.utils.Utils;
import it.zenvolio.handroix.providers.HdxPicassoProvider;
import it.zenvolio.handroix.utils.HdxUiUtility;

public class HomeFragment extends BaseFragment {

    // Life cycle ===================================================================================

    @Bind(R.id.last_recipes_container)
    LinearLayout mLastRecipesContainer;
    @Bind(R.id.premium_container)
    LinearLayout mPremiumContainer;

    /**
     * Holds both lists that are shown. It is null until a request succeeds or state is restored,
     * and onResume uses that null to decide whether to fetch.
     */
    private NewArticlesResponse mNewArticlesResponse;

    /**
     * Read once in onCreate, so a subscription change made while this fragment exists is not seen
     * until the fragment is created again.
     */
    private boolean hasNoAdsSubscription;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasNoAdsSubscription = PreferenceUtils.getHasNoAdsSubscription(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Binding fills mLastRecipesContainer and mPremiumContainer, which loadUi writes into
        // whether it runs from onResume or from a request callback.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeping the response lets a recreated fragment redraw in onResume without a network
        // call. Keeping mFirstTime stops the interstitial check from running again after
        // recreation, because a new instance would otherwise start at true.
        outState.putSerializable("NewArticlesResponse", mNewArticlesResponse);
        outState.putBoolean("isFirstTimeKey", mFirstTime);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bundle is null on a fresh start, which leaves the response null and mFirstTime at
        // true.
        if (savedInstanceState != null) {
            mNewArticlesResponse = (NewArticlesResponse) savedInstanceState.getSerializable("NewArticlesResponse");
            mFirstTime = savedInstanceState.getBoolean("isFirstTimeKey");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no response yet, the cards appear later, when the request succeeds. Otherwise the
        // held response is drawn into this view.
        if (mNewArticlesResponse == null) {
            enqueNewArticlesRequest();
        }
        else {
            loadUi();
        }
    }

    // On click events ==============================================================================

    @OnClick(R.id.more_last_recipes_label)
    void onMoreLastRecipesClick() {
        Intent intent = new Intent(mContext, RelevantArticlesGridActivity.class);
        // Both label handlers open the same activity and differ only in this boolean extra: false
        // here, true in onMorePremiumClick.
        intent.putExtra("key_show_only_premium", false);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.more_premium_label)
    void onMorePremiumClick() {
        Intent intent = new Intent(mContext, RelevantArticlesGridActivity.class);
        intent.putExtra("key_show_only_premium", true);
        getActivity().startActivity(intent);
    }

    // Utils ========================================================================================

    private boolean mFirstTime = true;

    private void loadUi() {

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Dynamically get resolution for the single image
        int maxRelatedItem = mContext.getResources().getInteger(R.integer.grid_column_card);
        int singleColumnPadding = mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance);

        int relatedImageSize = HdxUiUtility.getScreenWidth(mContext);

        // Remove the margin of the sidemenu
        if (isTablet) {
            relatedImageSize -= mContext.getResources().getDimensionPixelSize(R.dimen.sideMenuWidth);
        }

        // Worked example: a 1080 px wide screen with 2 columns and 16 px padding gives (1080 - 32)
        // / 2 = 524, minus 32 = 492 px per square image. On tablets the side menu width is
        // subtracted first. Integer division drops any remainder.
        relatedImageSize = (relatedImageSize - singleColumnPadding * 2) / maxRelatedItem;
        relatedImageSize -= singleColumnPadding * 2;

        // Last recipes ===
        if (mNewArticlesResponse != null && mNewArticlesResponse.newArticles != null && mNewArticlesResponse.newArticles.size() > 0) {
            // Items from an earlier call stay in the container while the view lives
            mLastRecipesContainer.removeAllViews();
            // Each article becomes one card in the horizontal container, in list order.
            for (int i = 0; i < mNewArticlesResponse.newArticles.size(); i++) {
                View itemView = layoutInflater.inflate(R.layout.view_article_related_item, null);
                // Width 0 with weight 1 makes the cards share the container's width equally,
                // whatever their count.
                LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsLeft.weight = 1;

                itemView.setLayoutParams(paramsLeft);
                ImageView recipeIv = (ImageView) itemView.findViewById(R.id.recipe_iv);

                // The image URL is built from ENDPOINT and the article id. Loading at the computed
                // square size with center crop keeps every card the same size, and the placeholder
                // shows until the image arrives.
                HdxPicassoProvider.getPicasso(mContext)
                        .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + mNewArticlesResponse.newArticles.get(i).idArticolo + "&retina=1&tipo=h")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bkg_pattern_cards)
                        .resize(relatedImageSize, relatedImageSize)
                        .centerCrop()
                        .into(recipeIv);

                TextView titleTv = (TextView) itemView.findViewById(R.id.recipe_title_tv);
                titleTv.setText(mNewArticlesResponse.newArticles.get(i).titolo);

                ImageView difficultyIv = (ImageView) itemView.findViewById(R.id.difficulty_iv);
                // Only difficulty values 1 to 5 set an icon. Any other value leaves whatever the
                // inflated layout already shows.
                switch (mNewArticlesResponse.newArticles.get(i).difficolta) {
                    case 1:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_1));
                        break;
                    case 2:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_2));
                        break;
                    case 3:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_3));
                        break;
                    case 4:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_4));
                        break;
                    case 5:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_5));
                        break;
                }

                TextView timeTv = (TextView) itemView.findViewById(R.id.recipe_time_tv);
                timeTv.setText(Utils.convertMinuteToStringTime(mNewArticlesResponse.newArticles.get(i).tempo));

                // The position is stored on the selector view. The click handler uses it to look
                // up the article in mNewArticlesResponse when the click happens, so it reads
                // whatever list the field holds at that moment.
                itemView.findViewById(R.id.selector).setTag(i);

                itemView.findViewById(R.id.selector).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag was set from the int i, so it comes back boxed and is
                                // unboxed here.
                                int index = (int) view.getTag();
                                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                                intent.putExtra("key_article", mNewArticlesResponse.newArticles.get(index));
                                getActivity().startActivity(intent);
                            }
                        }
                );

                mLastRecipesContainer.addView(itemView);
            }

            // This block runs only when the latest list is non-empty and mFirstTime is still true.
            // The interstitial is requested only if the stored first-time preference is already
            // false and there is no no-ads subscription. After that, both the field and the
            // preference are set to false, so later loads skip the whole block.
            if (mFirstTime) {
                boolean checkFirst = PreferenceUtils.getIsFirstTime(mContext);
                if (!checkFirst && !hasNoAdsSubscription) {
                    ((HomeActivity) getActivity()).createInterstitial();
                }
                mFirstTime = false;
                PreferenceUtils.setIsFirstTime(mContext, false);
            }

        }

        // Premium recipes ===
        if (mNewArticlesResponse != null && mNewArticlesResponse.premiumArticles != null && mNewArticlesResponse.premiumArticles.size() > 0) {
            // The same steps as the latest-recipes block, applied to premiumArticles and
            // mPremiumContainer, with no interstitial check. Clearing the container first stops
            // repeated loadUi calls from adding duplicate cards.
            mPremiumContainer.removeAllViews();
            for (int i = 0; i < mNewArticlesResponse.premiumArticles.size(); i++) {
                View itemView = layoutInflater.inflate(R.layout.view_article_related_item, null);
                LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsLeft.weight = 1;

                itemView.setLayoutParams(paramsLeft);
                ImageView recipeIv = (ImageView) itemView.findViewById(R.id.recipe_iv);

                HdxPicassoProvider.getPicasso(mContext)
                        .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + mNewArticlesResponse.premiumArticles.get(i).idArticolo + "&retina=1&tipo=h")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bkg_pattern_cards)
                        .resize(relatedImageSize, relatedImageSize)
                        .centerCrop()
                        .into(recipeIv);

                TextView titleTv = (TextView) itemView.findViewById(R.id.recipe_title_tv);
                titleTv.setText(mNewArticlesResponse.premiumArticles.get(i).titolo);

                ImageView difficultyIv = (ImageView) itemView.findViewById(R.id.difficulty_iv);
                switch (mNewArticlesResponse.premiumArticles.get(i).difficolta) {
                    case 1:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_1));
                        break;
                    case 2:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_2));
                        break;
                    case 3:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_3));
                        break;
                    case 4:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_4));
                        break;
                    case 5:
                        difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_5));
                        break;
                }

                TextView timeTv = (TextView) itemView.findViewById(R.id.recipe_time_tv);
                timeTv.setText(Utils.convertMinuteToStringTime(mNewArticlesResponse.premiumArticles.get(i).tempo));

                itemView.findViewById(R.id.selector).setTag(i);

                itemView.findViewById(R.id.selector).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index = (int) view.getTag();
                                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                                intent.putExtra("key_article", mNewArticlesResponse.premiumArticles.get(index));
                                getActivity().startActivity(intent);
                            }
                        }
                );

                mPremiumContainer.addView(itemView);
            }

        }

    }

    // Network procedures ===========================================================================

    private class NewArticlesRequestListener implements PendingRequestListener<NewArticlesResponse> {

        /**
         * A failure shows nothing and leaves mNewArticlesResponse null, so the next onResume tries
         * the request again.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {}

        @Override
        public void onRequestSuccess(NewArticlesResponse res) {
            // The response must be stored before loadUi runs, because loadUi reads it from the
            // field rather than from a parameter.
            mNewArticlesResponse = res;
            loadUi();
        }

        @Override
        public void onRequestNotFound() {
            // Runs when addListenerIfPending finds no pending request under the key. It starts the
            // BOTH_TYPE request, whose response fills both rows, and attaches a new listener to
            // it.
            NewArticlesRequest request = new NewArticlesRequest(NewArticlesRequest.ARTICLE_TYPE.BOTH_TYPE, true, 20L);
            // HomeFragment.this.hashCode() is needed here: a bare hashCode() would return the
            // listener's hash, and the key must match the one enqueNewArticlesRequest looks up.
            mLocalSpiceManager.execute(request, HomeFragment.this.hashCode(), -1L, new NewArticlesRequestListener());
        }
    }

    /**
     * Attaches to a request still in flight under this key, for example one started before the
     * fragment last stopped. When none is found, the listener's onRequestNotFound starts one.
     */
    private void enqueNewArticlesRequest() {
        // Uses this fragment's hashCode() as the request key, the same key that onRequestNotFound
        // passes when it starts a request.
        mLocalSpiceManager.addListenerIfPending(NewArticlesResponse.class, hashCode(), new NewArticlesRequestListener());
    }

}
