/*
 * Lets the user save an article into a favourites category, or create a new category, from a
 * dialog. The article and an optional preselected category arrive through the arguments.
 * Categories are loaded into a one-column grid on every resume, with an empty view shown when none
 * come back. Tapping a category saves the article there, notifies the registered listener and
 * closes the dialog. Typing a name enables the add button, which creates the category, clears the
 * field and reloads the list.
 */
package it.solbenia.android.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.adapters.AddFavouritesCategoryAdapter;
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.models.response.FavouritesCategoryResponse;
import it.solbenia.android.spice.request.AddUpdateFavouritesArticlesRequest;
import it.solbenia.android.spice.request.EditFavouritesCategoryRequest;
import it.solbenia.android.spice.request.FavouritesCategoryRequest;
import it.zenvolio.handroix.utils.HdxUiUtility;

public class AddFavouritesTabletDialog extends BaseDialogFragment implements AddFavouritesCategoryAdapter.AddFavouritesCategoryAdapterClickListener {
    private static final String ARTICLE_KEY = "article_key";
    private static final String CATEGORY_KEY = "category_key";

    private AddFavouritesCategoryAdapter mAdapter;
    private Article mArticle;
    /**
     * Category the article is saved into. It starts as the one from the arguments, null if none
     * was given, and is replaced by a tapped category or by a newly named one.
     */
    private FavouriteCategory mFavouriteCategory;
    /**
     * Last categories response. The positions passed to onItemClicked index its categories list.
     */
    private FavouritesCategoryResponse mFavouritesCategoryResponse;
    /**
     * Optional. When null, a save still completes and the dialog closes without notifying anyone.
     */
    private AddFavouritesListener mAddFavouritesListener;

    @Bind(R.id.grid_rv)
    RecyclerView mRecyclerView;

    @Bind(R.id.no_results_view)
    View mEmptyView;

    @Bind(R.id.add_cat_btn)
    Button mAddCategoryBtn;

    @Bind(R.id.category_name_et)
    EditText mCategoryNameEt;

    @OnClick(R.id.add_cat_btn)
    void onAddCategoryClicked() {

        // Each tap adds a new category, so the one passed in or created before is not renamed.
        mFavouriteCategory = new FavouriteCategory();

        // The name is taken as typed. The text watcher disables the button when an edit leaves the
        // field empty, but spaces still count as text.
        mFavouriteCategory.nomeCategoria = mCategoryNameEt.getText().toString();

        // If no edit request is pending under this key, the listener's onRequestNotFound starts
        // one.
        enqueEditFavouritesCategoriesRequest();
    }

    @OnClick(R.id.cancel_btn)
    void cancelClicked() {
        // Posted to the field so the keyboard is hidden before the dialog is dismissed.
        mCategoryNameEt.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCategoryNameEt.getWindowToken(), 0);

                // close the fragment
                dismiss();
            }
        });
    }

    public interface AddFavouritesListener {
        void onFavouriteSaved(FavouriteArticle response);
    }


    /**
     * The article is always stored. The category key is only added when a category is given, so
     * onCreate otherwise reads null for it.
     */
    public static AddFavouritesTabletDialog newInstance(Article article, FavouriteCategory category) {
        AddFavouritesTabletDialog instance = new AddFavouritesTabletDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_KEY, article);

        if (category != null) {
            args.putSerializable(CATEGORY_KEY, category);
        }

        instance.setArguments(args);

        return instance;
    }

    /**
     * Keeps a single listener, replacing any earlier one. It is not part of the arguments, so an
     * instance recreated by the system starts without one.
     */
    public void addListener(AddFavouritesListener addFavouritesListener) {
        mAddFavouritesListener = addFavouritesListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, both the article and the category stay null.
        if (getArguments() != null) {
            mArticle = (Article) getArguments().getSerializable(ARTICLE_KEY);

            mFavouriteCategory = (FavouriteCategory) getArguments().getSerializable(CATEGORY_KEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablet_add_favourite_dialog, null);
        ButterKnife.bind(this, view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a grid layout manager
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the preselected category, which may be null.
        mAdapter = new AddFavouritesCategoryAdapter(mContext, mFavouriteCategory);
        mAdapter.addItemclickListener(this);

        // specify an adapter
        mRecyclerView.setAdapter(mAdapter);

        // Only afterTextChanged acts. Non-empty text gives the add button white text and the
        // active background and enables it. Empty text greys it out and disables it.
        mCategoryNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(mCategoryNameEt.getText().toString())) {

                    mAddCategoryBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorWhite));
                    mAddCategoryBtn.setBackgroundResource(R.drawable.greyblue_rounded_selector);
                    mAddCategoryBtn.setEnabled(true);
                } else {
                    mAddCategoryBtn.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorTextAlternative1));
                    mAddCategoryBtn.setBackgroundResource(R.drawable.grey_disabled_rectangle_fill_bkg);
                    mAddCategoryBtn.setEnabled(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window is only
        // adjusted when one exists. Wrap-content sizes the window to the layout, and adjust-pan
        // shifts the content when the keyboard opens instead of resizing it.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spice manager was started in the base onStart, which runs before this. Asking on
        // each resume reloads the categories and reattaches to a load still in flight.
        enqueFavouritesCategoriesRequest();
    }

    @Override
    public void onItemClicked(int position, View view) {
        // position indexes the list last passed to setCategories, so the adapter must show the
        // categories in the same order as the response.
        mFavouriteCategory = mFavouritesCategoryResponse.categories.get(position);

        // Saves the article from the arguments under the category just tapped.
        enqueAddFavouritesArticlesRequest();
    }

    /**
     * Each request kind has its own key: the hash code plus 0 for loading, plus 1 for saving and
     * plus 2 for creating a category. This keeps a pending request of one kind from being taken
     * for another.
     */
    private void enqueFavouritesCategoriesRequest() {
        mLocalSpiceManager.addListenerIfPending(FavouritesCategoryResponse.class, hashCode(), new FavouritesCategoryRequestListener());
    }

    private void enqueAddFavouritesArticlesRequest() {
        mLocalSpiceManager.addListenerIfPending(FavouriteArticle.class, hashCode() + 1, new AddFavouritesArticlesRequestListener());
    }

    private void enqueEditFavouritesCategoriesRequest() {
        mLocalSpiceManager.addListenerIfPending(Boolean.class, hashCode() + 2, new EditFavouritesCategoryRequestListener());
    }

    /**
     * A failure leaves the grid and the empty view as they were.
     */
    private class FavouritesCategoryRequestListener implements PendingRequestListener<FavouritesCategoryResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(FavouritesCategoryResponse res) {
            mFavouritesCategoryResponse = res;
            mAdapter.setCategories(mFavouritesCategoryResponse.categories);

            // Null or zero categories show the empty view. The adapter is handed the list first
            // either way.
            if (mFavouritesCategoryResponse.categories != null && mFavouritesCategoryResponse.categories.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onRequestNotFound() {
            FavouritesCategoryRequest request = new FavouritesCategoryRequest();
            // Uses the same key as enqueFavouritesCategoriesRequest, so a later resume finds this
            // request pending instead of starting a second one.
            mLocalSpiceManager.execute(request, AddFavouritesTabletDialog.this.hashCode(), -1L, new FavouritesCategoryRequestListener());
        }
    }

    private class AddFavouritesArticlesRequestListener implements PendingRequestListener<FavouriteArticle> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(FavouriteArticle res) {

            // The listener is told first, and the dialog is then closed whether or not a listener
            // exists.
            if (mAddFavouritesListener != null)
                mAddFavouritesListener.onFavouriteSaved(res);

            dismiss();

        }

        @Override
        public void onRequestNotFound() {

            // Built from the category chosen in onItemClicked and the article from the arguments.
            AddUpdateFavouritesArticlesRequest request = new AddUpdateFavouritesArticlesRequest(mFavouriteCategory, mArticle);
            mLocalSpiceManager.execute(request, AddFavouritesTabletDialog.this.hashCode() + 1, -1L, new AddFavouritesArticlesRequestListener());
        }
    }


    private class EditFavouritesCategoryRequestListener implements PendingRequestListener<Boolean> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(Boolean res) {

            // Posted to the field so that, in order, the keyboard is hidden and the field is
            // cleared. Clearing also disables the add button through the text watcher. The
            // categories are then requested again so the new one appears.
            mCategoryNameEt.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCategoryNameEt.getWindowToken(), 0);

                    mCategoryNameEt.setText("");
                    enqueFavouritesCategoriesRequest();
                }
            });

        }

        @Override
        public void onRequestNotFound() {

            // Sends the category built in onAddCategoryClicked, using the key plus 2 that
            // enqueEditFavouritesCategoriesRequest looks for.
            EditFavouritesCategoryRequest request = new EditFavouritesCategoryRequest(mFavouriteCategory);
            mLocalSpiceManager.execute(request, AddFavouritesTabletDialog.this.hashCode() + 2, -1L, new EditFavouritesCategoryRequestListener());
        }
    }

}
