/*
 * Runs a search-as-you-type screen: each edit of the search field cancels the pending START_SEARCH
 * message and, for non-empty text, posts a new one 500 ms later, so a request starts only after
 * typing pauses. That message makes the listener start a FreeSearchArticleRequest for the current
 * text. Its success or failure switches between three mutually exclusive panels: empty prompt,
 * result grid and no-results message. The last non-empty response lives in mArticlesResponse,
 * which backs the grid, article taps and saved state. An initial query from the arguments goes
 * through the same text watcher.
 */
package it.solbenia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.adapters.RecipeSearchResultAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.response.ArticlesResponse;
import it.solbenia.android.spice.request.FreeSearchArticleRequest;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.solbenia.android.widgets.SpacesItemDecoration;

public class FreeSearchFragment extends BaseFragment implements RecipeSearchResultAdapter.ArticleAdapterListener {
    /**
     * Arguments key for the optional initial query read in onCreate.
     */
    private static final String KEY_FREE_SEARCH_STRING = "key_free_search_string";

    /**
     * Bundle key under which onSaveInstanceState stores mArticlesResponse, which may be null.
     */
    private static final String SAVED_RESULTS = "saved_results";
    /**
     * Quiet period in milliseconds between the last edit and the search; the watcher passes it to
     * sendMessageDelayed.
     */
    private static final int SEARCH_TIMEOUT = 500;
    /**
     * Message code for a scheduled search; the handler ignores any other code.
     */
    private static final int START_SEARCH = 1;
    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.search_iv)
    ImageView mSearchIv;
    @Bind(R.id.close_iv)
    ImageView mCloseSearchIv;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.empty_msg_tv)
    TextView mEmptyViewMsgTv;
    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_results_view)
    View mNoResultView;
    private GridLayoutManager mLayoutManager;
    private Handler mSearchHandler;
    private RecipeSearchResultAdapter mAdapter;
    /**
     * Last response with at least one article, or one restored from saved state; it feeds the
     * adapter and onArticleClicked, and stays unchanged when a later search fails or comes back
     * empty.
     */
    private ArticlesResponse mArticlesResponse;
    private String mFreeSearchKey;

    public static FreeSearchFragment newInstance(String freeSearchString) {
        FreeSearchFragment fragment = new FreeSearchFragment();
        // A null query sets no arguments, so onCreate leaves mFreeSearchKey null and no search
        // starts on its own.
        if (freeSearchString != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FREE_SEARCH_STRING, freeSearchString);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFreeSearchKey = getArguments().getString(KEY_FREE_SEARCH_STRING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_free, null);

        ButterKnife.bind(this, v);

        mEmptyViewMsgTv.setText(Html.fromHtml(mContext.getString(R.string.lbl_search_empty_msg)));

        // The same column count goes to the spacing decoration and the grid layout, so the gaps
        // match the columns.
        int numberOfColumns = mContext.getResources().getInteger(R.integer.grid_column_card);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(
                mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance), numberOfColumns));
        mLayoutManager = new GridLayoutManager(mContext, numberOfColumns);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts without articles; showResultsView supplies the list later.
        mAdapter = new RecipeSearchResultAdapter(mContext, this, null);
        mRecyclerView.setAdapter(mAdapter);

        // Created in onCreateView on the main thread, so scheduled searches run on that thread,
        // where the views can be touched.
        mSearchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (START_SEARCH == msg.what) {
                    enqueFreeSearchArticleRequest();
                }
            }
        };
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchHandler.removeMessages(START_SEARCH);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "pasta" with under 500 ms between keys cancels each scheduled search in
                // turn, so only the one posted after the last key fires.
                mSearchHandler.removeMessages(START_SEARCH);
                // Empty text schedules nothing, so clearing the field never sends a request; it
                // restores the search icon and light typeface and shows the empty prompt.
                if (TextUtils.isEmpty(s.toString())) {
                    mCloseSearchIv.setVisibility(View.GONE);
                    mSearchIv.setVisibility(View.VISIBLE);
                    mSearchEt.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                            "Roboto-Light.ttf"));
                    showEmptyView();
                } else {
                    // Icon and typeface swap only while the close icon is bound; the search is
                    // scheduled either way.
                    if (mCloseSearchIv != null) {
                        mCloseSearchIv.setVisibility(View.VISIBLE);
                        mSearchIv.setVisibility(View.GONE);
                        mSearchEt.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                                "Roboto-Regular.ttf"));
                    }
                    Message msg = mSearchHandler.obtainMessage(START_SEARCH);
                    mSearchHandler.sendMessageDelayed(msg, SEARCH_TIMEOUT);
                }
            }
        });
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus with non-blank text, the raw text is sent as an analytics search
                // event; the keyboard is hidden whether or not text was sent.
                if ((!hasFocus) && mSearchEt != null) {
                    if (mSearchEt.getText().toString().trim().length() > 0) {
                        GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_ricerca),
                                getString(R.string.google_analytics_action_testuale),
                                mSearchEt.getText().toString(), null);
                    }
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
                }
            }
        });
        // Touching the grid asks it for focus, which can take focus off the search field and run
        // the listener above; returning false leaves the touch to the grid for scrolling and taps.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                return false;
            }
        });

        // Results come back only from saved state. Otherwise the empty view shows until a search
        // succeeds.
        mArticlesResponse = (savedInstanceState != null) ?
                (ArticlesResponse) savedInstanceState.getSerializable(SAVED_RESULTS) : null;
        if (mArticlesResponse != null) {
            showResultsView();
        } else {
            showEmptyView();
        }

        // setText goes through the text watcher, so the initial query is searched after the usual
        // 500 ms delay; this also happens on recreation, after any saved results are shown.
        if (!TextUtils.isEmpty(mFreeSearchKey)) {
            mSearchEt.setText(mFreeSearchKey);
            // post defers the call until the view is attached and has a window token to hide the
            // keyboard from.
            mSearchEt.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
                }
            });
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a search still waiting for its delay; nothing reschedules it on resume until the
        // text changes again.
        mSearchHandler.removeMessages(START_SEARCH);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores null when no search has returned articles; onCreateView then shows the empty
        // prompt.
        outState.putSerializable(SAVED_RESULTS, mArticlesResponse);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.close_iv)
    void onCloseClick() {
        // Clearing the text runs the watcher's empty branch, which swaps the icons and shows the
        // empty prompt.
        mSearchEt.setText("");
    }

    /**
     * Each of the three show methods leaves exactly one of the empty prompt, grid and no-results
     * panels visible; this one also hides the keyboard.
     */
    private void showEmptyView() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
    }

    private void showResultsView() {
        // Needs mArticlesResponse set; its article list becomes the adapter's data, the same list
        // onArticleClicked indexes.
        mAdapter.setArticles(mArticlesResponse.articles);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoResultView.setVisibility(View.GONE);
    }

    private void showNoResultsView() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.VISIBLE);
    }

    /**********************************************************************************************
     * REQUEST
     **********************************************************************************************/
    private void enqueFreeSearchArticleRequest() {
        // Looks for a request pending under this fragment's hashCode. The searches run under their
        // listener's own key (see onRequestNotFound), so none is found and a fresh request starts.
        mLocalSpiceManager.addListenerIfPending(ArticlesResponse.class, hashCode(),
                new FreeSearchArticleRequestListener());
    }

    /**********************************************************************************************
     * REQUEST LISTENER
     **********************************************************************************************/
    private class FreeSearchArticleRequestListener implements PendingRequestListener<ArticlesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Any failure shows the no-results panel, whatever the field now holds.
            showNoResultsView();
        }

        @Override
        public void onRequestSuccess(ArticlesResponse res) {
            // Checks the field's current text, not the query that was sent: if the user cleared it
            // while the request ran, the response is dropped and the empty prompt stays.
            if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
                showEmptyView();
            } else {
                // A null or empty list shows the no-results panel and keeps the previous
                // mArticlesResponse.
                if (res.articles != null && res.articles.size() > 0) {
                    mArticlesResponse = res;
                    showResultsView();
                } else {
                    showNoResultsView();
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            // Uses the text present when the request starts. The key is this listener's own
            // hashCode, so a newer query never joins a pending request for an older text; the
            // requests run one at a time, in order.
            FreeSearchArticleRequest request = new FreeSearchArticleRequest(mSearchEt.getText().toString());
            mLocalSpiceManager.execute(request, hashCode(), -1, new FreeSearchArticleRequestListener());
        }
    }

    /**********************************************************************************************
     * ARTICLE ADAPTER LISTENER
     **********************************************************************************************/
    @Override
    public void onArticleClicked(int position, View view) {
        Intent in = new Intent(mContext, ArticleDetailActivity.class);
        // The position indexes the list handed to the adapter in showResultsView, so the tapped
        // card and the article sent match.
        in.putExtra("key_article", mArticlesResponse.articles.get(position));
        getActivity().startActivity(in);
    }
}
