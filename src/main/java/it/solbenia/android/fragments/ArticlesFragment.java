/*
 * Shows a one-column list of articles with a filter box that slides down from above the list as
 * the user scrolls to the top. newInstance stores the section and article list in the arguments,
 * and onCreate reads them back. onCreateView puts a placeholder row in front of the list and
 * scrolls that row just out of view. A scroll listener then moves the filter container so that it
 * tracks the placeholder row. Text typed in the box goes to the adapter's filter, and taps on
 * articles open either a search screen or the article detail screen.
 */
package it.solbenia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.SearchActivityBack;
import it.solbenia.android.adapters.ArticlesAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.Section;

import java.util.ArrayList;

public class ArticlesFragment extends BaseFragment
        implements ArticlesAdapter.ArticleAdapterClickListener {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String KEY_CURRENT_SECTION = "key_current_section";
    public static final String KEY_ARTICLES = "key_articles";

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.filter_container)
    View mFilterContainer;
    @Bind(R.id.filter_et)
    EditText mFilterEt;

    /**
     * Pixel height of the filter row. It is read in onCreateView and used as the fully hidden
     * translation, a negative offset of this size.
     */
    private int mFilterBoxHeight;

    private ArticlesAdapter mAdapter;

    /**
     * Must be non-null by the time onCreateView runs, because it is copied there; it stays null
     * when the fragment has no arguments.
     */
    ArrayList<Article> mArticles;

    private Section mCurrentSection;

    /**
     * Values go into the arguments Bundle rather than into fields, so onCreate can read them back
     * when the system recreates the fragment.
     */
    public static ArticlesFragment newInstance(Section section, ArrayList<Article> articles) {
        ArticlesFragment fragment = new ArticlesFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CURRENT_SECTION, section);
        args.putSerializable(KEY_ARTICLES, articles);
        fragment.setArguments(args);
        return fragment;
    }

    public ArticlesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentSection = (Section) getArguments().getSerializable(KEY_CURRENT_SECTION);
            mArticles = (ArrayList<Article>) getArguments().getSerializable(KEY_ARTICLES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_articles, null);
        ButterKnife.bind(this, rootView);


        mFilterBoxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.article_list_filter_item_height);

        // The container's translation is set only once it has been laid out with a nonzero size.
        // The listener then removes itself, so this runs a single time.
        mFilterContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mFilterContainer.getHeight() > 0 && mFilterContainer.getWidth() > 0) {
                            mFilterContainer.setTranslationY(-mFilterBoxHeight);
                            // Below API 16 only the older, deprecated removal method exists.
                            if (Build.VERSION.SDK_INT < 16) {
                                mFilterContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mFilterContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });


        // use this setting to improve RecyclerView performance if you know that changes in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // Span count 1, so the grid lays items out as a single column.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticlesAdapter(mContext);
        mAdapter.addItemclickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Placeholder row at position 0 carrying FILTER_RECIPES_ARTICLE_ID. It is added to a copy
        // of the list taken from the arguments, so every later item shifts down by one.
        Article filterArticle = new Article();
        filterArticle.idArticolo = Constants.FILTER_RECIPES_ARTICLE_ID;
        // Copying keeps the insert below from changing the list held in the arguments.
        ArrayList<Article> articles = new ArrayList<>(mArticles);
        articles.add(0, filterArticle);

        mAdapter.setArticles(articles);

        // A negative offset equal to the filter height starts the placeholder row hidden above the
        // top edge. For example, with a 56 px row its top sits at -56.
        mLayoutManager.scrollToPositionWithOffset(0, -mContext.getResources().getDimensionPixelSize(R.dimen.article_list_filter_item_height));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The container follows the scroll only while the placeholder row is the first
                // visible item. Otherwise it snaps fully hidden.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (dy >= 0) {
                        // A positive dy moves the translation up by dy, with a floor of -height.
                        // With height 56 and translation -10, dy 20 gives -30, while dy 60 gives
                        // -70, which is clamped to -56.
                        int nextTranslation = (int) mFilterContainer.getTranslationY() + (dy * -1);
                        if (nextTranslation > -mFilterBoxHeight)
                            mFilterContainer.setTranslationY(nextTranslation);
                        else
                            mFilterContainer.setTranslationY(-mFilterBoxHeight);
                    } else {
                        // A negative dy moves the translation down, with a ceiling of 0. From -50,
                        // dy -20 gives -30; from -10, dy -20 gives 10, which is clamped to 0.
                        int nextTranslation = (int) mFilterContainer.getTranslationY() + (dy * -1);
                        if (nextTranslation < 0)
                            mFilterContainer.setTranslationY(nextTranslation);
                        else
                            mFilterContainer.setTranslationY(0);

                    }
                } else {
                    mFilterContainer.setTranslationY(-mFilterBoxHeight);
                }
            }
        });

        // Touching the list pulls focus away from the filter box, which fires the focus listener
        // below and hides the keyboard. Returning false lets the list still handle the touch as a
        // scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRecyclerView != null)
                    mRecyclerView.requestFocus();
                return false;
            }
        });

        mFilterEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The null check covers focus changes that arrive after the views have been
                // unbound.
                if (!hasFocus && mFilterEt != null) {
                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mFilterEt.getWindowToken(), 0);
                }
            }
        });

        mFilterEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The adapter's filter runs after every edit, including deletions. An empty string
                // is passed on as an empty constraint.
                mAdapter.getFilter().filter(s);
            }

            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence str, int start, int before, int count) {
            }

        });

        return rootView;
    }

    /**
     * Hides the keyboard, empties the box and passes an empty constraint to the adapter's filter.
     */
    @OnClick(R.id.close_iv)
    void onCloseClick() {
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFilterEt.getWindowToken(), 0);

        mFilterEt.setText("");
        mAdapter.getFilter().filter("");
    }

    @Override
    public void onItemClicked(Article article) {
        // Comparing intValue compares the numbers rather than Integer object identity. idArticolo
        // must be non-null here.
        if (article.idArticolo.intValue() == Constants.FILTER_RECIPES_ARTICLE_SEARCH_ALL_ID.intValue()) {
            // The search-all row passes its title as the free search string, with search type 1.
            Intent intent = new Intent(mContext, SearchActivityBack.class);
            intent.putExtra("key_search_type", 1);
            intent.putExtra("key_free_search_string", article.titolo);
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
            // Any other article is passed whole to the detail screen as a Serializable extra.
            intent.putExtra("key_article", article);
            getActivity().startActivity(intent);
        }
    }
}
