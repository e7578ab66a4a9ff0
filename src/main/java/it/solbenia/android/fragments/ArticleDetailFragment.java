/*
 * Shows one article, a recipe or an ingredient, and the actions a user can take on it. onCreate
 * reads the article, its related articles, the note and the favourite record from the arguments,
 * and starts the in-feed ad once the ad SDK is ready. onCreateView fills the bound views, builds
 * the text, ingredient and related rows, and starts the shopping-list and comments queries.
 * Requests run on the spice managers from BaseFragment, and their listeners write into the bound
 * views. Click handlers open other screens or dialogs, share, print via a WebView, or toggle the
 * article in the shopping list through chained local requests.
 */
package it.solbenia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mngads.MNGAdsFactory;
import com.mngads.listener.MNGAdsSDKFactoryListener;
import com.mngads.listener.MNGInfeedListener;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;

import it.solbenia.android.Constants;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.activities.AddFavouritesPhoneActivity;
import it.solbenia.android.activities.AllRelatedArticlesGridActivity;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.ArticleNoteSmartphoneActivity;
import it.solbenia.android.activities.ArticleNoteTabletActivity;
import it.solbenia.android.activities.CommentsActivity;
import it.solbenia.android.activities.PostCommentSmartphoneActivity;
import it.solbenia.android.activities.PostCommentTabletActivity;
import it.solbenia.android.activities.SearchActivityBack;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.fragments.dialogs.AddFavouritesTabletDialog;
import it.solbenia.android.fragments.dialogs.ChangeDosesNumberDialog;
import it.solbenia.android.fragments.dialogs.ConfirmFavouriteDeleteDialog;
import it.solbenia.android.fragments.dialogs.SearchDetailIngredientDialog;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.ArticleAttribute;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteArticleNote;
import it.solbenia.android.models.Ingredient;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.ShoppingListArticleIngredients;
import it.solbenia.android.models.ShoppingListArticles;
import it.solbenia.android.models.response.ArticleDetailResponse;
import it.solbenia.android.models.response.Comment;
import it.solbenia.android.models.response.NetworkArticleCommentResponse;
import it.solbenia.android.receivers.AppSelectedReceiver;
import it.solbenia.android.spice.request.ArticleByIdRequest;
import it.solbenia.android.spice.request.CommentsArticleRequest;
import it.solbenia.android.spice.request.KeywordsRequest;
import it.solbenia.android.spice.request.ShoppingListAddIngredientRequest;
import it.solbenia.android.spice.request.ShoppingListAddUpdateRequest;
import it.solbenia.android.spice.request.ShoppingListArticleIngredientsInsertRequest;
import it.solbenia.android.spice.request.ShoppingListArticlesInsertRequest;
import it.solbenia.android.spice.request.ShoppingListArticlesRequest;
import it.solbenia.android.spice.request.ShoppingListDeleteIngredientsByRecipeRequest;
import it.solbenia.android.spice.request.ShoppingListRemoveIngredientRequest;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.solbenia.android.utils.Utils;
import it.zenvolio.handroix.baseuiwidgets.widgets.HdxScrollView;
import it.zenvolio.handroix.providers.HdxPicassoProvider;
import it.zenvolio.handroix.utils.HdxDateUtility;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the ad factory's in-feed listener in loadInfeed, so infeedDidLoad and
 * infeedDidFail below are called back on this fragment.
 */
public class ArticleDetailFragment extends BaseFragment implements MNGInfeedListener
{
    private static final String TAG = ArticleDetailFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read in onCreate. KEY_ARTICLE is also the intent
     * extra for the detail and related-grid activities started from here, so those screens read
     * the article under the same key.
     */
    public static final String KEY_ARTICLE = "key_article";
    public static final String KEY_ARTICLES_RELATED = "key_articles_related";
    public static final String KEY_ARTICLE_NOTE = "key_article_note";
    public static final String KEY_ARTICLE_FAVOURITE = "key_article_favourite";

    /**
     * The article on screen, read by almost every method below. Callers must pass a non-null one
     * to newInstance: onCreate reads its title on first creation, and onCreateView reads it
     * throughout.
     */
    private Article mArticle;
    /**
     * Related articles. Null or empty hides the other-recipes section; otherwise up to
     * max_related_item of them become cards.
     */
    private ArrayList<Article> mArticlesRelated;
    /**
     * Null means the article is not a favourite. This decides the favourite button's icon and
     * label, and whether a tap removes the favourite or adds one.
     */
    private FavouriteArticle mFavouriteArticle;
    /**
     * The user's note for the article, possibly null. It fills the notes label, is passed on when
     * the note is edited, and becomes a section of the printed page when it is not empty.
     */
    private FavouriteArticleNote mFavouriteArticleNote;
    /**
     * Cleared in onPageFinished right after createWebPrintJob. Between the load and that callback,
     * it is the only field that points at the print WebView.
     */
    private WebView mWebView;
    /**
     * Created in loadInfeed and released in onDestroy. It stays null if the ad SDK never finishes
     * initialising or if construction throws.
     */
    private MNGAdsFactory mMngAdsFactory;

    /**
     * These view fields are package-private so the binder can assign them. ButterKnife.bind fills
     * them in onCreateView and the binder's unbind nulls them, so code that reaches them outside
     * that span sees null.
     */
    @Bind(R.id.article_iv) ImageView mArticleImage;
    @Bind(R.id.scrollview) HdxScrollView mScrollView;
    @Bind(R.id.title_tv) TextView mTitle;
    @Bind(R.id.difficulty_iv) ImageView mDifficultyIv;
    @Bind(R.id.cooking_time_tv) TextView mCookingTimeTv;
    @Bind(R.id.note_tv) TextView mNoteTv;
    @Bind(R.id.introduction_container) View mIntroductionContainer;
    @Bind(R.id.introduction_label) TextView mIntroductionLabel;
    @Bind(R.id.introduction_tv) TextView mIntroductionTv;
    @Bind(R.id.texts_container) LinearLayout mTextsContainer;
    @Bind(R.id.ingredients_note_tv) TextView mIngredientsNoteTv;
    @Bind(R.id.ingredients_column_container) LinearLayout mIngredientsColumnContainer;
    @Bind(R.id.ingredients_column_left) LinearLayout mIngredientsColumnLeft;
    @Bind(R.id.ingredients_column_right) LinearLayout mIngredientsColumnRight;
    @Bind(R.id.ingredients_container) View mIngredientsContainer;
    @Bind(R.id.other_recipes_container) LinearLayout mOtherRecipesContainer;
    @Bind(R.id.other_recipes_columns) LinearLayout mOtherRecipesColumns;
    @Bind(R.id.other_recipes_label) TextView mOtherRecipesLabel;
    @Bind(R.id.customer_notes_tv) TextView mCustomerNotes;
    @Bind(R.id.comments_container) View mCommentsContainer;
    @Bind(R.id.comments_label) TextView mCommentsLabel;
    @Bind(R.id.comment_writer_tv) TextView mCommentWriterTv;
    @Bind(R.id.comment_data_tv) TextView mCommentDataTv;
    @Bind(R.id.comment_rating_iv) ImageView mCommentRatingIv;
    @Bind(R.id.comment_note_tv) TextView mCommentNoteTv;
    @Bind(R.id.difficulty_time_container) View mDifficultyTimeContainer;
    @Bind(R.id.add_rem_fav_iv) ImageView mAddRemFavIv;
    @Bind(R.id.add_rem_fav_tv) TextView mAddRemFavTv;
    @Bind(R.id.search_ingredient_btn) View mSearchIngredientBtn;
    @Bind(R.id.add_rem_shopping_list_iv) ImageView mAddRemShoppingListIv;
    @Bind(R.id.add_rem_shopping_list_tv) TextView mAddRemShoppingListTv;
    @Bind(R.id.print_btn) View mPrintBtn;
    @Bind(R.id.adv_infeed_container) LinearLayout mAdvInfeedContainer;


    /**
     * Stores all four values in the arguments Bundle rather than in fields, so the platform can
     * hand them back when it recreates the fragment. The three optional ones may be null, and they
     * then read back as null in onCreate.
     */
    public static ArticleDetailFragment newInstance(Article article,
                                                    ArrayList<Article> articlesRelated,
                                                    FavouriteArticleNote favouriteArticleNote,
                                                    FavouriteArticle favouriteArticle)
    {
        ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_ARTICLE, article);
        args.putSerializable(KEY_ARTICLES_RELATED, articlesRelated);
        args.putSerializable(KEY_ARTICLE_NOTE, favouriteArticleNote);
        args.putSerializable(KEY_ARTICLE_FAVOURITE, favouriteArticle);
        articleDetailFragment.setArguments(args);

        return articleDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, yet the rest of the class expects mArticle, so
        // newInstance is the way to build this fragment.
        if (getArguments() != null)
        {
            mArticle = (Article) getArguments().getSerializable(KEY_ARTICLE);
            mArticlesRelated = (ArrayList<Article>) getArguments().getSerializable(KEY_ARTICLES_RELATED);
            mFavouriteArticleNote = (FavouriteArticleNote) getArguments().getSerializable(KEY_ARTICLE_NOTE);
            mFavouriteArticle = (FavouriteArticle) getArguments().getSerializable(KEY_ARTICLE_FAVOURITE);
        }

        // Runs only on first creation, not after a state restore, so a rotation neither sends a
        // second screen view nor touches the section. The section is set to this article's title
        // only when none is set yet, so an existing one is kept.
        if (savedInstanceState == null)
        {
            if(SolbeniaApplication.getInstance().getSection() == null)
            {
                SolbeniaApplication.getInstance().setSection(mArticle.titolo);
            }
            GoogleAnalyticsUtil.sendScreenName(GoogleAnalyticsUtil.generateScreenName(mArticle));
        }

        // The infeed needs an initialised SDK. If it is ready, the ad loads now; otherwise a
        // callback is registered that loads it when initialisation finishes.
        if (MNGAdsFactory.isInitialized())
        {
            loadInfeed();
        }
        else
        {
            MNGAdsFactory.setMNGAdsSDKFactoryListener(new MNGAdsSDKFactoryListener()
            {
                @Override
                public void onMNGAdsSDKFactoryDidFinishInitializing()
                {
                    loadInfeed();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_article_detail, null);
        // Must run before any bound field below is used. It fills every @Bind field, wires the
        // @OnClick handlers, and fails if the layout lacks one of those ids.
        ButterKnife.bind(this, v);

        // Parallax header: the image moves up by half the scroll distance, using integer division,
        // so scrollY 300 and 301 both give translationY -150. The two touch callbacks are required
        // by the interface but need no action here.
        mScrollView.setCallbacks(new HdxScrollView.Callbacks()
        {
            @Override
            public void onScrollChanged(int scrollY)
            {
                mArticleImage.setTranslationY((scrollY / 2) * -1);
            }

            @Override
            public void onDownMotionEvent()
            {
            }

            @Override
            public void onUpOrCancelMotionEvent()
            {
            }
        });


        // The header image URL is the endpoint plus the article id and fixed query parameters.
        // fit() makes Picasso wait until the view is measured and decode to that size, then
        // centerCrop fills the view.
        HdxPicassoProvider.getPicasso(mContext)
                .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + mArticle.idArticolo + "&retina=1&tipo=r")
                .fit()
                .centerCrop()
                .into(mArticleImage);

        mTitle.setText(mArticle.titolo);


        // Values 1 to 5 pick the matching level icon. Any other value falls to default and leaves
        // the layout's drawable in place.
        if (mArticle.difficolta != null)
        {
            switch (mArticle.difficolta)
            {
                case 1:
                    mDifficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_detail_level_1));
                    break;
                case 2:
                    mDifficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_detail_level_2));
                    break;
                case 3:
                    mDifficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_detail_level_3));
                    break;
                case 4:
                    mDifficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_detail_level_4));
                    break;
                case 5:
                    mDifficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_detail_level_5));
                    break;
                default:
                    break;
            }
        }

        if (mArticle.tempo != null)
        {
            mCookingTimeTv.setText(Utils.convertMinuteToStringTime(mArticle.tempo));
        }

        // The whole row is hidden only when both values are missing. With just one present, the
        // row stays and the other part keeps its inflated state.
        if (mArticle.difficolta == null && mArticle.tempo == null)
        {
            mDifficultyTimeContainer.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty covers both a null and an empty note, and either one hides the label.
        if (TextUtils.isEmpty(mArticle.note))
        {
            mNoteTv.setVisibility(View.GONE);
        }
        else
        {
            mNoteTv.setText(mArticle.note);
        }


        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String introduzione = "";
        String introduzioneLabel = "";

        // Entry 0 becomes the introduction, and every later entry becomes an inflated label and
        // text item appended in list order. With three entries, index 0 fills the introduction and
        // two items are added.
        if (mArticle.testi != null && mArticle.testi.size() > 0)
        {
            for (int i = 0; i < mArticle.testi.size(); i++)
            {
                ArticleAttribute attribute = mArticle.testi.get(i);

                if (i == 0)
                {
                    introduzione = attribute.testo;
                    introduzioneLabel = attribute.titolo;
                }
                else
                {
                    LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.view_article_text_item, null);

                    TextView labelTv = (TextView) item.findViewById(R.id.label_tv);
                    labelTv.setText(attribute.titolo);

                    TextView testoTv = (TextView) item.findViewById(R.id.text_tv);
                    testoTv.setText(attribute.testo);

                    mTextsContainer.addView(item);
                }
            }
        }

        // Covers both no texts at all and a first entry with empty text; in either case the
        // introduction block is hidden.
        if (TextUtils.isEmpty(introduzione))
        {
            mIntroductionContainer.setVisibility(View.GONE);
        }
        else
        {
            mIntroductionLabel.setText(introduzioneLabel);
            mIntroductionTv.setText(introduzione);
        }

        // The serving line joins the detail_dosi string and the dose from Utils.getDose. The print
        // page later copies this text as it stands.
        mIngredientsNoteTv.setText(getString(R.string.detail_dosi) + " " + Utils.getDose(mArticle.quantita, mArticle.idUnita, mArticle.unita));

        if (mArticle.ingredienti != null && mArticle.ingredienti.size() > 0)
        {
            int pointBreak;

            // Phone: one column. The left column takes all the weight and the right none, and the
            // break point equals the count, so every row goes left.
            if (!isTablet)
            {
                LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) mIngredientsColumnLeft.getLayoutParams();
                layoutParamsLeft.weight = 2;
                mIngredientsColumnLeft.setLayoutParams(layoutParamsLeft);

                LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) mIngredientsColumnRight.getLayoutParams();
                layoutParamsRight.weight = 0;
                mIngredientsColumnRight.setLayoutParams(layoutParamsRight);

                pointBreak = mArticle.ingredienti.size();
            }
            else
            {
                // Tablet: two padded columns, with the left one getting the extra row when the
                // count is odd. For 7 ingredients, 7 / 2 = 3, plus 1 for the remainder, so 4 rows
                // go left and 3 go right.
                mIngredientsColumnLeft.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance), 0);
                mIngredientsColumnRight.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance), 0, 0, 0);

                pointBreak = mArticle.ingredienti.size() / 2;

                if (mArticle.ingredienti.size() % 2 > 0)
                {
                    pointBreak++;
                }
            }

            // Pixel size for the ingredient images, passed to resize so Picasso decodes each image
            // at that size.
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.article_detail_ingredient_image_size);

            for (int i = 0; i < mArticle.ingredienti.size(); i++)
            {
                RelativeLayout ingredientsView = (RelativeLayout) layoutInflater.inflate(R.layout.view_article_ingredient_item, null);

                ImageView iv = (ImageView) ingredientsView.findViewById(R.id.ingredient_iv);
                // An ingredient that has a parent and is not active shows its parent's image
                // instead of its own. The click handler below checks the same attivo and idPadre
                // fields.
                Integer id = mArticle.ingredienti.get(i).id;

                if(mArticle.ingredienti.get(i).idPadre != null && !mArticle.ingredienti.get(i).attivo)
                {
                    id = mArticle.ingredienti.get(i).idPadre;
                }

                // RGB_565 uses two bytes per pixel against four for ARGB_8888. The placeholder
                // shows until the download is done, and then CustomImageCircleTransformation is
                // applied.
                HdxPicassoProvider.getPicasso(mContext)
                        .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + id + "&retina=1&tipo=h")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_placeholder_ingredient)
                        .resize(size, size)
                        .transform(new CustomImageCircleTransformation())
                        .centerInside()
                        .into(iv);

                TextView doseTv = (TextView) ingredientsView.findViewById(R.id.dose_tv);
                doseTv.setText(Utils.getDose(mArticle.ingredienti.get(i).quantita, mArticle.ingredienti.get(i).idUnita, mArticle.ingredienti.get(i).unita));

                TextView nameTv = (TextView) ingredientsView.findViewById(R.id.ingredient_tv);
                nameTv.setText(mArticle.ingredienti.get(i).nome);

                // Captured as final so each row's listener keeps its own ingredient.
                final Ingredient ingredient = mArticle.ingredienti.get(i);

                ingredientsView.findViewById(R.id.selector).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // An ingredient that is neither active nor linked to a parent is fetched
                        // by id as an article, and the search screen opens with it. Every other
                        // ingredient opens SearchDetailIngredientDialog.
                        if (!ingredient.attivo && ingredient.idPadre == null)
                        {
                            enqueArticlesRequestForIngredient(ingredient.id);
                        }
                        else
                        {
                            SearchDetailIngredientDialog searchDetailIngredientDialog = SearchDetailIngredientDialog.newInstance(ingredient);
                            searchDetailIngredientDialog.show(getActivity().getSupportFragmentManager(), "SearchDetailIngredientDialog");
                        }

                    }
                });


                // Rows before the break point go left and the rest go right. On a phone the break
                // point is the count, so the right column stays empty.
                if (i < pointBreak)
                {
                    mIngredientsColumnLeft.addView(ingredientsView);
                }
                else
                {
                    mIngredientsColumnRight.addView(ingredientsView);
                }
            }

            // The keywords request starts only when there are ingredients; its listener passes any
            // non-empty result to MNGPreference.
            enqueKeywordsRequest();
        }
        else
        {
            // With no ingredients, the whole ingredients block is hidden and the keywords request
            // never starts.
            mIngredientsContainer.setVisibility(View.GONE);
        }

        if (mArticlesRelated != null && mArticlesRelated.size() > 0)
        {
            mOtherRecipesContainer.setVisibility(View.VISIBLE);

            // Base-preparation channels get a template label, with #1 replaced by the title and #2
            // by the full related count, which can exceed the number of cards shown. Other
            // channels use the title of the article's correlati.
            if(Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(mArticle.idCanale))
            {

                mOtherRecipesLabel.setText(mContext.getString(R.string.detail_other_recipes).replace("#1", mArticle.titolo).replace("#2", String.valueOf(mArticlesRelated.size())));
            }
            else
            {
                mOtherRecipesLabel.setText(mArticle.correlati.titolo);
            }

            // Card image side: take the screen width, minus the side menu on tablets, minus the
            // outer padding; divide among the columns; then subtract each card's padding. A 1080
            // px phone with 16 px padding and 3 columns gives (1080 - 32) / 3 = 349, then 349 - 32
            // = 317.
            int numberOfColumns = mContext.getResources().getInteger(R.integer.max_related_item);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance);
            int imageWidth = HdxUiUtility.getScreenWidth(mContext);
            
            if (isTablet)
            {
                imageWidth = imageWidth - mContext.getResources().getDimensionPixelSize(R.dimen.sideMenuWidth);
            }
            
            imageWidth = ((imageWidth - (padding * 2)) / numberOfColumns);
            imageWidth = imageWidth - (padding * 2);

            for (int i = 0; i < mArticlesRelated.size(); i++)
            {
                LinearLayout articleView = (LinearLayout) layoutInflater.inflate(R.layout.view_article_related_item, null);

                // Width 0 with weight 1 makes the cards share the row equally, whatever their
                // content.
                LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParamsLeft.weight = 1;
                articleView.setLayoutParams(layoutParamsLeft);

                ImageView iv = (ImageView) articleView.findViewById(R.id.recipe_iv);

                // The computed side is used for both width and height, so each card image is
                // square and cropped to fill it.
                HdxPicassoProvider.getPicasso(mContext)
                        .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + mArticlesRelated.get(i).idArticolo + "&retina=1&tipo=h")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bkg_pattern_cards)
                        .resize(imageWidth, imageWidth)
                        .centerCrop()
                        .into(iv);

                TextView recipeTitleTv = (TextView) articleView.findViewById(R.id.recipe_title_tv);
                recipeTitleTv.setText(mArticlesRelated.get(i).titolo);

                ImageView difficoltaIv = (ImageView) articleView.findViewById(R.id.difficulty_iv);

                // Same 1 to 5 mapping as the header, with the card icon set. A missing difficolta
                // goes to default, so the card keeps the layout's drawable.
                switch (mArticlesRelated.get(i).difficolta != null ? mArticlesRelated.get(i).difficolta : 0)
                {
                    case 1:
                        difficoltaIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_1));
                        break;
                    case 2:
                        difficoltaIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_2));
                        break;
                    case 3:
                        difficoltaIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_3));
                        break;
                    case 4:
                        difficoltaIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_4));
                        break;
                    case 5:
                        difficoltaIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_5));
                        break;
                    default:
                        break;
                }

                TextView tempoTv = (TextView) articleView.findViewById(R.id.recipe_time_tv);
                tempoTv.setText(Utils.convertMinuteToStringTime(mArticlesRelated.get(i).tempo));


                // The index is stored in the view tag so the listener can find its article. The
                // tap opens a new detail screen and passes only that article under KEY_ARTICLE.
                articleView.findViewById(R.id.selector).setTag(i);
                articleView.findViewById(R.id.selector).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag holds the Integer set above, and the cast unboxes it back to the
                        // list index.
                        int index = (int) v.getTag();

                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra(ArticleDetailFragment.KEY_ARTICLE, mArticlesRelated.get(index));
                        getActivity().startActivity(intent);
                    }
                });

                mOtherRecipesColumns.addView(articleView);

                // At most numberOfColumns cards are added; with 3 columns and 10 related articles,
                // the loop stops after i = 2.
                if((i + 1) >= numberOfColumns)
                {
                    break;
                }
            }
        }
        else
        {
            mOtherRecipesContainer.setVisibility(View.GONE);
        }

        // Comments stay hidden until the comments request succeeds with at least one comment.
        mCommentsContainer.setVisibility(View.GONE);

        if (mFavouriteArticleNote != null)
        {
            mCustomerNotes.setText(mFavouriteArticleNote.note);
        }

        // Only the favourite case changes the button here; otherwise the button keeps its inflated
        // icon and text.
        if (mFavouriteArticle != null)
        {
            mAddRemFavIv.setImageResource(R.drawable.ic_detail_fav_active);
            mAddRemFavTv.setText(R.string.detail_rem_fav);
        }

        // The search-in-all-recipes button shows only for base-preparation channels.
        if (Constants.INGREDIENTS_BASE_PREPARATION_CHANNELS.contains(mArticle.idCanale))
        {
            mSearchIngredientBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            mSearchIngredientBtn.setVisibility(View.GONE);
        }

        // Printing uses the platform print framework from KitKat (API 19). Below that version the
        // button keeps its inflated visibility and onPrintClick does nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            mPrintBtn.setVisibility(View.VISIBLE);
        }

        // Both calls only start asynchronous work. Their listeners fill in the toggle label and
        // the comments block later, after this view has been returned.
        updateShoppingListButton();
        enqueCommentsArticleRequest();
        return v;
    }

    /**
     * Attaches a listener to a comments request already pending under this fragment's hashCode.
     * When none is pending, RoboSpice calls onRequestNotFound, which executes a new request on the
     * uncached manager.
     */
    private void enqueCommentsArticleRequest()
    {
        mUncachedSpiceManager.addListenerIfPending(NetworkArticleCommentResponse.class, hashCode(), new CommentsArticleRequestListener());
    }

    /**
     * The same attach-or-start pattern, on the local manager. The listener carries the ingredient
     * id so the not-found path can build the request.
     */
    private void enqueArticlesRequestForIngredient(Integer id)
    {
        mLocalSpiceManager.addListenerIfPending(ArticleDetailResponse.class, hashCode(), new ArticleRequestForIngredientListener(id));
    }

    /**
     * The same pattern for the ad keywords; the request is built from the whole article.
     */
    private void enqueKeywordsRequest()
    {
        mLocalSpiceManager.addListenerIfPending(String.class, hashCode(), new KeywordsRequestListener());
    }

    private class KeywordsRequestListener implements PendingRequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // A failure is only logged, and nothing on screen waits for the keywords.
            Log.e(TAG, spiceException.toString());
        }

        @Override
        public void onRequestSuccess(String keywords)
        {
            Log.d(TAG, keywords);
            
            if(keywords != null && !keywords.equals(""))
            {
                MNGPreference mngPreference = new MNGPreference();
                mngPreference.setKeyword(keywords);
            }
        }

        @Override
        public void onRequestNotFound()
        {
            KeywordsRequest request = new KeywordsRequest(mArticle);
            // ALWAYS_EXPIRED means a cached result is never reused, so the request always runs.
            // The executed request gets its own listener instance, under the fragment's key.
            mLocalSpiceManager.execute(request, ArticleDetailFragment.this.hashCode(), DurationInMillis.ALWAYS_EXPIRED, new KeywordsRequestListener());
        }
    }

    /**
     * Listener for a tap on an inactive ingredient with no parent. onRequestNotFound fetches the
     * article with the stored id, and success opens SearchActivityBack with search type 2 and that
     * article, the same extras onSearchInAllRecipesClick sends for the current article.
     */
    private class ArticleRequestForIngredientListener implements PendingRequestListener<ArticleDetailResponse>
    {
        Integer mId;

        public ArticleRequestForIngredientListener(Integer id)
        {
            this.mId = id;
        }

        /**
         * The failure is ignored, so the tap has no visible effect.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {

        }

        @Override
        public void onRequestSuccess(ArticleDetailResponse res)
        {
            Intent intent = new Intent(mContext, SearchActivityBack.class);
            intent.putExtra("key_search_type", 2);
            intent.putExtra("key_ingredient_search", res.article);
            getActivity().startActivity(intent);
        }

        @Override
        public void onRequestNotFound()
        {
            // mId is the ingredient's own id, passed in from the row's click listener.
            ArticleByIdRequest request = new ArticleByIdRequest(mId);
            mLocalSpiceManager.execute(request, hashCode(), DurationInMillis.ALWAYS_EXPIRED, new ArticleRequestForIngredientListener(mId));
        }
    }

    /**
     * Fills the comments block from the response. The label shows the count, and only the first
     * comment in the list is displayed in full.
     */
    private class CommentsArticleRequestListener implements PendingRequestListener<NetworkArticleCommentResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // A failed request hides the block, just as an empty response does.
            mCommentsContainer.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(NetworkArticleCommentResponse res)
        {
            // Each level of the response may be null, so every link is checked before the list is
            // read; an empty list counts as no comments.
            if (res != null &&
                    res.articleCommentResponse != null &&
                    res.articleCommentResponse.comments != null &&
                    res.articleCommentResponse.comments.size() > 0)
            {
                mCommentsContainer.setVisibility(View.VISIBLE);
                // detail_comments carries #1, which is replaced by the comment count; with 4
                // comments, #1 becomes 4.
                mCommentsLabel.setText(mContext.getString(R.string.detail_comments).replace("#1", String.valueOf(res.articleCommentResponse.comments.size())));
                Comment comment = res.articleCommentResponse.comments.get(0);
                mCommentWriterTv.setText(comment.nome);

                // Admin comments show the author name in the primary colour; others keep the
                // inflated colour.
                if (comment.isAdmin)
                {
                    mCommentWriterTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorPrimary));
                }

                // The timestamp is parsed with the yyyy-MM-dd HH:mm:ss pattern, then split into a
                // dd/MM/yyyy date and an HH:mm time for the detail_comments_the and
                // detail_comments_at line.
                Date commentDate = HdxDateUtility.convertStringToDate(comment.timestamp, "yyyy-MM-dd HH:mm:ss");
                String date = HdxDateUtility.convertDateToString(commentDate, "dd/MM/yyyy");
                String hour = HdxDateUtility.convertDateToString(commentDate, "HH:mm");

                mCommentDataTv.setText(mContext.getString(R.string.detail_comments_the) + " " + date + " " + mContext.getString(R.string.detail_comments_at) + " " + hour);


                // voto is a string. Values 0 to 5 choose the matching small rating icon, and any
                // other value leaves the inflated drawable.
                if (comment.voto.equalsIgnoreCase("1"))
                {
                    mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_1));
                }
                else if (comment.voto.equalsIgnoreCase("2"))
                {
                    mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_2));
                }
                else if (comment.voto.equalsIgnoreCase("3"))
                {
                    mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_3));
                }
                else if (comment.voto.equalsIgnoreCase("4"))
                {
                    mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_4));
                }
                else if (comment.voto.equalsIgnoreCase("5"))
                {
                    mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_5));
                }
                else if (comment.voto.equalsIgnoreCase("0"))
                {
                    mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_0));
                }

                mCommentNoteTv.setText(comment.testo);
            }
            else
            {
                mCommentsContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRequestNotFound()
        {
            // No request is pending, so this fetches the comments for this article id through the
            // uncached manager, under this fragment's hashCode, with a fresh listener.
            CommentsArticleRequest request = new CommentsArticleRequest(mArticle.idArticolo);
            mUncachedSpiceManager.execute(request, ArticleDetailFragment.this.hashCode(), DurationInMillis.ALWAYS_EXPIRED, new CommentsArticleRequestListener());
        }
    }

    @OnClick(R.id.print_btn)
    void onPrintClick()
    {
        // The button is already hidden below KitKat; this check also keeps the print APIs out of
        // reach on older versions whenever the handler runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            // A new WebView is created on each tap. It is made in code, never added to the layout,
            // and used only to render the print page.
            WebView webView = new WebView(getActivity());
            webView.setWebViewClient(new WebViewClient()
            {

                // Returning false lets this WebView load any URL itself instead of handing it to
                // another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    return false;
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onPageFinished(WebView view, String url)
                {
                    Log.i("PRINT", "page finished loading " + url);
                    createWebPrintJob(view);
                    mWebView = null;
                }
            });

            // Fill the HTML template from the assets with the article data

            try
            {
                // Reads the asset template line by line. readLine drops the line breaks, so the
                // template ends up joined into one line before the placeholders are filled.
                StringBuilder buf = new StringBuilder();
                InputStream template = mContext.getAssets().open("print_recipe.html");
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(template, "UTF-8"));
                String str;
                while ((str = in.readLine()) != null)
                {
                    buf.append(str);
                }
                in.close();

                String htmlDocument = buf.toString();

                // String.replace swaps every occurrence of a placeholder, so a marker used twice
                // in the template is filled in both places.
                htmlDocument = htmlDocument.replace("#APP_TITLE", mArticle.titolo);
                // The same image URL as the screen header.
                htmlDocument = htmlDocument.replace("#APP_RECIPE_IMAGE_URL", SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + mArticle.idArticolo + "&retina=1&tipo=r");
                // The path points into the app's own drawables. A missing difficolta leaves the
                // image source empty, as the screen shows no level for it either.
                htmlDocument = htmlDocument.replace("#APP_DIFFICULTY", mArticle.difficolta == null ? "" : " file:///android_res/drawable/ic_detail_level_" + mArticle.difficolta + ".png");
                // Copies the serving text already on screen, so this relies on onCreateView having
                // filled mIngredientsNoteTv.
                htmlDocument = htmlDocument.replace("#APP_QUANTITY_FOR", mIngredientsNoteTv.getText().toString());
                // Time line: detail_cocking_time, a colon, and the converted minutes.
                htmlDocument = htmlDocument.replace("#APP_COOCKING_TIME", mContext.getString(R.string.detail_cocking_time) + ": " + Utils.convertMinuteToStringTime(mArticle.tempo));

                String introductionText = "";
                String introductionLabel = "";
                String singleDetail = "";
                // One detail block, reused as the template for each extra text and for the
                // customer note.
                String detailHtml = "<div class=\"detail\">\n" +
                        "        <p class=\"title\">#APP_DETAIL_TITLE</p>\n" +
                        "        <p>#APP_DETAIL_TEXT</p>\n" +
                        "    </div>";

                // The same split as on screen: entry 0 is the introduction, and every later entry
                // becomes a detail block appended in order.
                if (mArticle.testi != null && mArticle.testi.size() > 0)
                {
                    for (int i = 0; i < mArticle.testi.size(); i++)
                    {
                        ArticleAttribute attribute = mArticle.testi.get(i);

                        if (i == 0)
                        {
                            introductionText = attribute.testo;
                            introductionLabel = attribute.titolo;
                        }
                        else
                        {
                            singleDetail = singleDetail + detailHtml.replace("#APP_DETAIL_TITLE", attribute.titolo).replace("#APP_DETAIL_TEXT", attribute.testo);
                        }
                    }
                }

                if (!TextUtils.isEmpty(introductionText))
                {
                    String introductionHtml = "<div class=\"detail\">\n" +
                            "        <p class=\"title\">#APP_INTRODUCTION_LABEL</p>\n" +
                            "        <p class=\"intro\">#APP_INTRODUCTION_TEXT</p>\n" +
                            "    </div>";
                    // The block's own markers are filled before it goes into the document, because
                    // nothing later replaces them there.
                    introductionHtml = introductionHtml.replace("#APP_INTRODUCTION_LABEL", introductionLabel).replace("#APP_INTRODUCTION_TEXT", introductionText);

                    htmlDocument = htmlDocument.replace("#APP_INTRODUCTION", introductionHtml);
                }
                else
                {
                    // Without an introduction the marker is removed, so it does not print as text.
                    htmlDocument = htmlDocument.replace("#APP_INTRODUCTION", "");
                }

                if (!TextUtils.isEmpty(singleDetail))
                {
                    htmlDocument = htmlDocument.replace("#APP_DETAILS", singleDetail);
                }
                else
                {
                    htmlDocument = htmlDocument.replace("#APP_DETAILS", "");
                }

                if (mArticle.ingredienti != null && mArticle.ingredienti.size() > 0)
                {
                    String ingredientsHtml = "<div class=\"detail\">\n" +
                            "        <p class=\"title\">Ingredienti</p>\n" +
                            "        <ul class=\"ingredients\">\n" +
                            "            #APP_SINGLE_INGREDIENT\n" +
                            "        </ul>\n" +
                            "    </div>";

                    // Each pass replaces the marker with one item followed by the marker again, so
                    // items build up in list order. After two ingredients the list reads item 1,
                    // item 2, marker, and the line after the loop removes that last marker.
                    for (int i = 0; i < mArticle.ingredienti.size(); i++)
                    {
                        String dose = Utils.getDose(mArticle.ingredienti.get(i).quantita, mArticle.ingredienti.get(i).idUnita, mArticle.ingredienti.get(i).unita);
                        String ingredient = mArticle.ingredienti.get(i).nome;

                        ingredientsHtml = ingredientsHtml.replace("#APP_SINGLE_INGREDIENT", "<li>" + dose + " " + ingredient + "</li>#APP_SINGLE_INGREDIENT");
                    }

                    ingredientsHtml = ingredientsHtml.replace("#APP_SINGLE_INGREDIENT", "");

                    htmlDocument = htmlDocument.replace("#APP_INGREDIENTS", ingredientsHtml);
                }
                else
                {
                    htmlDocument = htmlDocument.replace("#APP_INGREDIENTS", "");
                }


                String customerNoteHtml = "";

                // The note section is added only for a non-empty note; otherwise the marker is
                // replaced with an empty string.
                if (mFavouriteArticleNote != null && !TextUtils.isEmpty(mFavouriteArticleNote.note))
                {
                    customerNoteHtml = detailHtml.replace("#APP_DETAIL_TITLE", mContext.getString(R.string.add_note_title)).replace("#APP_DETAIL_TEXT", mFavouriteArticleNote.note);
                }

                htmlDocument = htmlDocument.replace("#APP_CUSTOMER_NOTE", customerNoteHtml);

                // Loads the HTML as data with a null base URL; onPageFinished above fires when
                // this load completes.
                webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);

                // Keep a reference to WebView object until you pass the PrintDocumentAdapter
                // to the PrintManager
                mWebView = webView;

            }
            catch (Exception e)
            {
                Toast.makeText(mContext, "Ops, something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.share_button)
    void onShareClick()
    {
        String articleType;
        String linkToShare;

        // Compares the channel ignoring case, so idCanale must be set. Ingredient articles and
        // recipes get different share texts, and both have #1 replaced by the title.
        if(mArticle.idCanale.equalsIgnoreCase(Constants.INGREDIENT_CHANNEL))
        {
            articleType = mContext.getString(R.string.detail_share_ingredients);
        }
        else
        {
            articleType = mContext.getString(R.string.detail_share_recipes);
        }

        articleType = articleType.replace("#1", mArticle.titolo);
        // The message is the text, a blank line, and the article's url appended to the site
        // address.
        linkToShare = articleType + "\n\nhttp://www.recipes.example" + mArticle.url;

        Utils.shareText(getActivity(), mArticle.titolo, linkToShare, AppSelectedReceiver.class);
    }

    @OnClick(R.id.fav_button)
    void onAddRemFavClick()
    {
        // A favourite is removed only after ConfirmFavouriteDeleteDialog confirms. Its callback
        // resets the button with updateFavourite(null), shows a message, and logs an analytics
        // event.
        if (mFavouriteArticle != null)
        {
            ConfirmFavouriteDeleteDialog confirmFavouriteDeleteDialog = ConfirmFavouriteDeleteDialog.newInstance(mArticle);
            confirmFavouriteDeleteDialog.addListener(new ConfirmFavouriteDeleteDialog.DeleteArticleListener()
            {
                @Override
                public void onArticlesChanged()
                {
                    updateFavourite(null);
                    Utils.showInfoMessage(getActivity(), getString(R.string.rem_fav_success));
                    String label = GoogleAnalyticsUtil.generateScreenName(mArticle);
                    GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_preferiti), getString(R.string.google_analytics_action_rimosso), label, null);
                }
            });
            confirmFavouriteDeleteDialog.show(getActivity().getSupportFragmentManager(), "ConfirmCategoryDeleteDialog");
        }
        else
        {
            // Adding differs by device. Tablets get a dialog whose callback updates the button
            // directly. Phones open AddFavouritesPhoneActivity for a result, which the platform
            // delivers to the host activity's onActivityResult under ADD_FAV_REQ_CODE, not to this
            // fragment.
            if (isTablet)
            {
                AddFavouritesTabletDialog addFavouritesTabletDialog = AddFavouritesTabletDialog.newInstance(mArticle, null);
                addFavouritesTabletDialog.addListener(new AddFavouritesTabletDialog.AddFavouritesListener()
                {
                    @Override
                    public void onFavouriteSaved(FavouriteArticle favouriteArticle)
                    {
                        updateFavourite(favouriteArticle);
                        String label = GoogleAnalyticsUtil.generateScreenName(mArticle);
                        GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_preferiti), getString(R.string.google_analytics_action_aggiunto), label, null);
                    }
                });
                addFavouritesTabletDialog.show(getActivity().getSupportFragmentManager(), "EditCategoryDialog");
            }
            else
            {
                Intent intent = new Intent(mContext, AddFavouritesPhoneActivity.class);
                intent.putExtra("article_key", mArticle);
                getActivity().startActivityForResult(intent, ArticleDetailActivity.ADD_FAV_REQ_CODE);
            }
        }
    }

    @OnClick(R.id.search_ingredient_btn)
    void onSearchInAllRecipesClick()
    {
        // Opens the search screen with type 2 and the current article, the same extras that
        // ArticleRequestForIngredientListener uses for a fetched ingredient.
        Intent intent = new Intent(mContext, SearchActivityBack.class);
        intent.putExtra("key_search_type", 2);
        intent.putExtra("key_ingredient_search", mArticle);
        getActivity().startActivity(intent);
    }

    /**
     * Both comment buttons land here. Tablet and phone use different activities with the same
     * extra, and the result returns to the host activity under POST_COMMENT_REQ_CODE.
     */
    @OnClick({R.id.comment_button, R.id.send_comment})
    void onAddCommentClick()
    {
        if (isTablet)
        {
            Intent intent = new Intent(mContext, PostCommentTabletActivity.class);
            intent.putExtra("key_article", mArticle);
            getActivity().startActivityForResult(intent, ArticleDetailActivity.POST_COMMENT_REQ_CODE);
        }
        else
        {
            Intent intent = new Intent(mContext, PostCommentSmartphoneActivity.class);
            intent.putExtra("key_article", mArticle);
            getActivity().startActivityForResult(intent, ArticleDetailActivity.POST_COMMENT_REQ_CODE);
        }
    }

    @OnClick(R.id.more_comments_label)
    void onMoreCommentsClick()
    {
        // Opens CommentsActivity for this article; the detail screen itself shows only the first
        // comment.
        Intent intent = new Intent(mContext, CommentsActivity.class);
        intent.putExtra("key_article", mArticle);
        getActivity().startActivity(intent);
    }

    /**
     * Passes the current note, possibly null, to the editor. The result goes to the host activity
     * under POST_NOTE_REQ_CODE, and updateNotes is the public method that sets a note on this
     * screen.
     */
    @OnClick(R.id.customer_notes_tv)
    void onCustomerNotesClick()
    {
        if (isTablet)
        {
            Intent intent = new Intent(mContext, ArticleNoteTabletActivity.class);
            intent.putExtra("key_article", mArticle);
            intent.putExtra("favourite_article_note_key", mFavouriteArticleNote);
            getActivity().startActivityForResult(intent, ArticleDetailActivity.POST_NOTE_REQ_CODE);
        }
        else
        {
            Intent intent = new Intent(mContext, ArticleNoteSmartphoneActivity.class);
            intent.putExtra("key_article", mArticle);
            intent.putExtra("favourite_article_note_key", mFavouriteArticleNote);
            getActivity().startActivityForResult(intent, ArticleDetailActivity.POST_NOTE_REQ_CODE);
        }
    }


    /**
     * Toggle. It first asks whether the article is already in the shopping list. If absent, an
     * ingredient is added at once, while a recipe first asks for a dose count and adds its
     * ingredients scaled to it. If present, the matching remove runs. A failed lookup is only
     * logged and changes nothing.
     */
    @OnClick(R.id.add_to_shopping_list_button)
    void onAddToShoppingListClick()
    {
        reqIsRecipeInShoppingList(new RequestListener<ShoppingListArticles>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
                Log.d("ShoppingList", "reqIsRecipeInShoppingList onRequestFailure [" + spiceException.getMessage() + "]");
            }

            @Override
            public void onRequestSuccess(ShoppingListArticles shoppingListArticles)
            {
                Log.d("ShoppingList", "reqIsRecipeInShoppingList onRequestSuccess [" + shoppingListArticles + "]");
                if(shoppingListArticles == null)
                {
                    if(Constants.INGREDIENT_CHANNEL.equals(mArticle.idCanale))
                    {
                        // Ingredient articles need no dose choice and are added at once.
                        addIngredientToShoppingList();
                        analyticsAddToShoppingList();
                    }
                    else
                    {
                        // The dialog is prefilled with the article's quantita as an int and its
                        // unit. The value passed to onSave drives the scaling in
                        // addRecipeIngredientsToShoppingList.
                        ChangeDosesNumberDialog changeDosesNumber = ChangeDosesNumberDialog.newInstance(mArticle.quantita.intValue(), mArticle.unita, R.string.dialog_ins_doses_number_title);
                        changeDosesNumber.addListener(new ChangeDosesNumberDialog.ChangeDosesNumberListener()
                        {
                            @Override
                            public void onSave(int personsNumber)
                            {
                                // Analytics are sent once the add has started, not after it
                                // completes.
                                addRecipeIngredientsToShoppingList(personsNumber);
                                analyticsAddToShoppingList();
                            }
                        });
                        changeDosesNumber.show(getActivity().getSupportFragmentManager(), ChangeDosesNumberDialog.tag);
                    }
                }
                else
                {
                    if(Constants.INGREDIENT_CHANNEL.equals(mArticle.idCanale))
                    {
                        removeIngredientFromShoppingList();
                    }
                    else
                    {
                        removeRecipeIngredientsFromShoppingList();
                    }
                }
            }
        });
    }

    @OnClick(R.id.more_other_recipes_label)
    void onMoreOtherRecipesClick()
    {
        // Opens the full related grid for this article; the detail screen itself shows at most
        // max_related_item cards.
        Intent intent = new Intent(mContext, AllRelatedArticlesGridActivity.class);
        intent.putExtra(ArticleDetailFragment.KEY_ARTICLE, mArticle);
        getActivity().startActivity(intent);
    }

    private String getTesto(String titolo)
    {
        String returnValue = "";

        if(mArticle.testi != null && mArticle.testi.size() > 0)
        {
            for(ArticleAttribute articleAttribute : mArticle.testi)
            {
                if (articleAttribute.titolo.equalsIgnoreCase(titolo))
                {
                    returnValue = articleAttribute.testo;
                    break;
                }
            }

            return returnValue;
        }

        return "";
    }

    private void analyticsAddToShoppingList()
    {
        // Sends the shopping-list added event, labelled with the article's screen name.
        String label = GoogleAnalyticsUtil.generateScreenName(mArticle);
        GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_shopping_list), getString(R.string.google_analytics_action_aggiunto), label, null);
    }

    /**
     * Replaces the note and refreshes the notes label. The argument must not be null, since its
     * note is read straight away.
     */
    public void updateNotes(FavouriteArticleNote favouriteArticleNote)
    {
        this.mFavouriteArticleNote = favouriteArticleNote;
        mCustomerNotes.setText(mFavouriteArticleNote.note);
    }

    /**
     * Sets both the field and the button: a record shows the active icon and the remove text, and
     * null shows the plain icon and the add text. onAddRemFavClick reads the field, so calling
     * this is what switches the next tap between remove and add.
     */
    public void updateFavourite(FavouriteArticle favouriteArticle)
    {
        this.mFavouriteArticle = favouriteArticle;

        if (mFavouriteArticle != null)
        {
            mAddRemFavIv.setImageResource(R.drawable.ic_detail_fav_active);
            mAddRemFavTv.setText(R.string.detail_rem_fav);
        }
        else
        {
            mAddRemFavIv.setImageResource(R.drawable.ic_detail_fav);
            mAddRemFavTv.setText(R.string.detail_add_fav);
        }
    }

    /**
     * Asks, through reqIsRecipeInShoppingList, whether the article is in the shopping list, and
     * sets the toggle. Any non-null result means present and gives the remove label and the active
     * icon; null gives the add label and the plain icon. On failure the toggle keeps its current
     * state.
     */
    private void updateShoppingListButton()
    {
        reqIsRecipeInShoppingList(new RequestListener<ShoppingListArticles>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
            }

            @Override
            public void onRequestSuccess(ShoppingListArticles shoppingListArticles)
            {
                mAddRemShoppingListTv.setText(shoppingListArticles != null ? R.string.detail_remove_from_shopping_list : R.string.detail_add_to_shopping_list);

                // Picasso also loads local drawables, so the icon swap goes through the same
                // loader as the network images.
                HdxPicassoProvider.getPicasso(mContext)
                        .load(shoppingListArticles != null ? R.drawable.ic_detail_list_active : R.drawable.ic_detail_list)
                        .into(mAddRemShoppingListIv);
            }
        });
    }

    /**
     * Chains three local requests, each started only when the previous one returns true. It
     * inserts the recipe row with the chosen person count, then this recipe's scaled ingredient
     * rows, then adds or updates the shopping-list entries. Failures after the first step are only
     * logged or ignored.
     */
    private void addRecipeIngredientsToShoppingList(final int personsNumber)
    {
        // The recipe row records the channel, the article id and the chosen person count.
        final ShoppingListArticles shoppingListArticles = new ShoppingListArticles(mArticle.idCanale, mArticle.idArticolo, personsNumber);
        reqInsertShoppingListArticles(shoppingListArticles, new RequestListener<Boolean>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
                Log.d("ShoppingList", "reqInsertShoppingListArticles onRequestFailure [" + spiceException.getMessage() + "]");
            }

            @Override
            public void onRequestSuccess(Boolean res)
            {
                Log.d("ShoppingList", "reqInsertShoppingListArticles onRequestSuccess [" + res + "]");
                if(res)
                {
                    // The toggle is refreshed as soon as the recipe row exists, before the
                    // ingredient rows are written.
                    updateShoppingListButton();

                    // Double.valueOf forces floating-point division. A recipe for 4 set to 6
                    // people gives a ratio of 1.5, so 200 of an ingredient becomes 300.0.
                    double ratio = Double.valueOf(personsNumber) / Double.valueOf(mArticle.quantita);
                    ArrayList<ShoppingListArticleIngredients> shoppingListArticleIngredients = new ArrayList<>();
                    ArrayList<ShoppingList> shoppingList = new ArrayList<>();

                    Double quantita = null;
                    for(Ingredient ingredient : mArticle.ingredienti)
                    {
                        // Unit id 485 gets a quantity of 0.0 instead of a scaled value; every
                        // other unit is multiplied by the ratio.
                        if(ingredient.idUnita == 485)
                        {
                            quantita = 0.0;
                        }
                        else
                        {
                            quantita = ingredient.quantita * ratio;
                        }

                        shoppingListArticleIngredients.add(new ShoppingListArticleIngredients(ingredient.id, quantita, ingredient.idUnita, mArticle.idArticolo));
                        // The same quantity goes to both lists: the per-recipe rows and the
                        // shopping-list entries built from the ingredient's name and unit.
                        shoppingList.add(new ShoppingList(ingredient.id, quantita, ingredient.idUnita ,ingredient.nome, ingredient.unita, false));
                    }

                    reqInsertShoppingListArticleIngredients(shoppingListArticleIngredients, new RequestListener<Boolean>()
                    {
                        @Override
                        public void onRequestFailure(SpiceException spiceException)
                        {
                            Log.e("MMM", "reqInsertShoppingListArticleIngredients ERROR");
                        }

                        @Override
                        public void onRequestSuccess(Boolean aBoolean)
                        {
                            if(aBoolean)
                            {
                                // The shopping-list entries are written only after the per-recipe
                                // rows succeed, and the result of this last step is not used.
                                reqAddUpdShoppingList(shoppingList, new RequestListener<Boolean>()
                                {
                                    @Override
                                    public void onRequestFailure(SpiceException spiceException)
                                    {

                                    }

                                    @Override
                                    public void onRequestSuccess(Boolean aBoolean)
                                    {

                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

    }

    private void removeRecipeIngredientsFromShoppingList()
    {
        // Deletes this recipe's ingredients from the list by article id and channel; only a true
        // result refreshes the toggle.
        reqRemoveRecipeIngredients(mArticle.idArticolo, mArticle.idCanale, new RequestListener<Boolean>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
                Log.d(TAG, "onRequestFailure: ");
            }

            @Override
            public void onRequestSuccess(Boolean aBoolean)
            {
                Log.d(TAG, "onRequestSuccess: remove recipe ingredients");
                if (aBoolean)
                {
                    updateShoppingListButton();
                }
                else
                {
                    Log.d(TAG, "onRequestFailure: could not remove the ingredients from the shopping list");
                }
            }
        });
    }

    private void addIngredientToShoppingList()
    {
        // Ingredient articles go in as a whole article. The toggle refreshes only on a true
        // result, and failures are ignored.
        reqAddIngredientToShoppingList(mArticle, new RequestListener<Boolean>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {

            }

            @Override
            public void onRequestSuccess(Boolean aBoolean)
            {
                if (aBoolean)
                {
                    updateShoppingListButton();
                }
            }
        });
    }

    private void removeIngredientFromShoppingList()
    {
        // The mirror of the add: removes the ingredient article and refreshes the toggle on a true
        // result.
        reqRemoveIngredientFromShoppingList(mArticle, new RequestListener<Boolean>()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {

            }

            @Override
            public void onRequestSuccess(Boolean aBoolean)
            {
                if (aBoolean)
                {
                    updateShoppingListButton();
                }
            }
        });
    }

    private void reqIsRecipeInShoppingList(RequestListener requestListener)
    {
        // Shared by the toggle refresh and the toggle click, and callers treat a null
        // ShoppingListArticles as absent. It runs under this fragment's hashCode with
        // ALWAYS_EXPIRED, so each call queries again rather than reusing a cached answer. The raw
        // RequestListener type lets callers pass a typed listener.
        ShoppingListArticlesRequest request = new ShoppingListArticlesRequest(mArticle.idArticolo, mArticle.idCanale);
        // The Boolean requests below, which follow one another, go without a cache key: under a
        // shared key RoboSpice could merge one with the request that has just finished, so it never ran.
        mLocalSpiceManager.execute(request, hashCode(), DurationInMillis.ALWAYS_EXPIRED, requestListener);
    }

    private void reqInsertShoppingListArticles(ShoppingListArticles shoppingListArticles, RequestListener<Boolean> requestListener)
    {
        ShoppingListArticlesInsertRequest request = new ShoppingListArticlesInsertRequest(shoppingListArticles);
        mLocalSpiceManager.execute(request, requestListener);
    }

    private void reqInsertShoppingListArticleIngredients(ArrayList<ShoppingListArticleIngredients> shoppingListArticles, RequestListener<Boolean> requestListener)
    {
        ShoppingListArticleIngredientsInsertRequest request = new ShoppingListArticleIngredientsInsertRequest(shoppingListArticles);
        mLocalSpiceManager.execute(request, requestListener);
    }

    private void reqAddUpdShoppingList(ArrayList<ShoppingList> lista, RequestListener<Boolean> requestListener)
    {
        ShoppingListAddUpdateRequest request = new ShoppingListAddUpdateRequest(lista);
        mLocalSpiceManager.execute(request, requestListener);
    }

    private void reqRemoveRecipeIngredients(int idRicetta, String idCanale, RequestListener<Boolean> requestListener)
    {
        ShoppingListDeleteIngredientsByRecipeRequest request = new ShoppingListDeleteIngredientsByRecipeRequest(idRicetta, idCanale);
        mLocalSpiceManager.execute(request, requestListener);
    }

    private void reqAddIngredientToShoppingList(Article article, RequestListener<Boolean> requestListener)
    {
        ShoppingListAddIngredientRequest request = new ShoppingListAddIngredientRequest(article);
        mLocalSpiceManager.execute(request, requestListener);
    }

    private void reqRemoveIngredientFromShoppingList(Article article, RequestListener<Boolean> requestListener)
    {
        ShoppingListRemoveIngredientRequest request = new ShoppingListRemoveIngredientRequest(article);
        mLocalSpiceManager.execute(request, requestListener);
    }


    /**
     * Called from onPageFinished with the loaded WebView. The job is named with the app name plus
     * a suffix and uses default print attributes. It needs the fragment to be attached, since it
     * asks the activity for the print service.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView)
    {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Document";
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Creates the ad factory, registers this fragment as the listener, picks the placement for the
     * device type, and requests one in-feed ad sized in dp. The width is the screen width in dp,
     * less the side menu on tablets. The height is 16:9 with the division done first, so 360 dp
     * gives 360 / 16 = 22, times 9 = 198, not 202.5. A true from createInfeed only means the
     * request started; the ad arrives through infeedDidLoad. Any exception is printed, and then no
     * ad shows.
     */
    private void loadInfeed() {
        try {
            mMngAdsFactory = new MNGAdsFactory(mContext);
            mMngAdsFactory.setInfeedListener(this);

            if(isTablet) {
                // Tablet and phone use different placements, and both are set before createInfeed.
                mMngAdsFactory.setPlacementId("YOUR_TABLET_INFEED_PLACEMENT_ID");
            } else {
                mMngAdsFactory.setPlacementId("YOUR_PHONE_INFEED_PLACEMENT_ID");
            }

            int infeedWidth = (int)Utils.convertPixelsToDp(HdxUiUtility.getScreenWidth(mContext), mContext);

            if (isTablet)
            {
                infeedWidth = infeedWidth - (int)Utils.convertPixelsToDp(mContext.getResources().getDimensionPixelSize(R.dimen.sideMenuWidth), mContext);
            }

            int infeedHeight = infeedWidth / 16 * 9;
            boolean didLoad = mMngAdsFactory.createInfeed(new MNGFrame(infeedWidth, infeedHeight));
            if(didLoad){
                Log.d(TAG, "Wait callBack from listener");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        // The factory holds this fragment as its in-feed listener, so it is released with it.
        if (mMngAdsFactory != null)
        {
            mMngAdsFactory.releaseMemory();
        }
        super.onDestroy();
    }

    @Override
    public void infeedDidLoad(View infeed) {
        // Each loaded ad view is appended to the bound container, so a second load would add a
        // second child.
        mAdvInfeedContainer.addView(infeed);
    }

    @Override
    public void infeedDidFail(Exception e) {

    }

}
