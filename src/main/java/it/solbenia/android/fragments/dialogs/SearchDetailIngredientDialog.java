/*
 * Offers two actions for one ingredient in a title-less dialog: searching by it or opening its
 * article. Both buttons go through enqueArticlesRequest, which joins a pending RoboSpice article
 * request or, through onRequestNotFound, starts an ArticleByIdRequest. onRequestSuccess then opens
 * ArticleDetailActivity or SearchActivityBack according to the stored ACTION and closes the
 * dialog. mLocalSpiceManager and mContext are inherited from the base class.
 */
package it.solbenia.android.fragments.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.SearchActivityBack;
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.Ingredient;
import it.solbenia.android.models.response.ArticleDetailResponse;
import it.solbenia.android.spice.request.ArticleByIdRequest;

public class SearchDetailIngredientDialog extends BaseDialogFragment {

    private static final String INGREDIENT_KEY = "ingridient_key";
    private Ingredient mIngredient;

    public SearchDetailIngredientDialog() {
        // Required empty public constructor
    }

    public static SearchDetailIngredientDialog newInstance(Ingredient ingredient) {
        SearchDetailIngredientDialog fragment = new SearchDetailIngredientDialog();
        Bundle args = new Bundle();
        args.putSerializable(INGREDIENT_KEY, ingredient);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIngredient = (Ingredient) getArguments().getSerializable(INGREDIENT_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_detail_ingredient_dialog, null);
        ButterKnife.bind(this, view);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick(R.id.search_btn)
    @SuppressWarnings("unused")
    void searchClicked() {
        // Search always uses the ingredient's own id, unlike detailClicked.
        enqueArticlesRequest(ACTION.SEARCH, mIngredient.id);
    }


    @OnClick(R.id.detail_btn)
    @SuppressWarnings("unused")
    void detailClicked() {
        // Detail uses idPadre when attivo is false and idPadre is set, and the ingredient's own id
        // otherwise; for example, id 42 with attivo false and idPadre 7 gives 7, while attivo true
        // or a null idPadre gives 42.
        Integer idToSearch = 0;
        if (!mIngredient.attivo && mIngredient.idPadre != null)
            idToSearch = mIngredient.idPadre;
        else idToSearch = mIngredient.id;

        enqueArticlesRequest(ACTION.DETAIL, idToSearch);
    }

    /**
     * Looks up a pending request under the fragment's hashCode() as its key and attaches a new
     * listener to it. With none pending, RoboSpice calls that listener's onRequestNotFound, which
     * starts the fetch.
     */
    private void enqueArticlesRequest(ACTION action, Integer id) {
        // Each request is keyed by its listener's hashCode (see onRequestNotFound), so a detail
        // tap never joins a search request for another id; onRequestNotFound starts one.
        mLocalSpiceManager.addListenerIfPending(ArticleDetailResponse.class, hashCode(), new ArticleRequestListener(action, id));
    }


    /**
     * Carries the action and id, so the outcome of a request knows which screen to open and which
     * id to fetch; each tap makes a fresh instance.
     */
    private class ArticleRequestListener implements PendingRequestListener<ArticleDetailResponse> {
        ACTION mAction;
        Integer mId;

        public ArticleRequestListener(ACTION action, Integer id) {
            mAction = action;
            mId = id;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(ArticleDetailResponse articleDetailResponse) {
            Intent intent = null;
            // mAction can only be DETAIL or SEARCH, so one case always sets the intent before it
            // is started.
            switch (mAction) {
                case DETAIL:
                    intent = new Intent(mContext, ArticleDetailActivity.class);
                    intent.putExtra("key_article", articleDetailResponse.article);
                    break;

                case SEARCH:
                    intent = new Intent(mContext, SearchActivityBack.class);
                    // The search screen receives search type 2 and the fetched article as the
                    // ingredient to search by.
                    intent.putExtra("key_search_type", 2);
                    intent.putExtra("key_ingredient_search", articleDetailResponse.article);
                    break;
            }
            getActivity().startActivity(intent);
            // The dialog closes only after a successful fetch; onRequestFailure does nothing, so a
            // failed fetch leaves it open.
            dismiss();
        }

        @Override
        public void onRequestNotFound() {
            // no pending request: fetch the article, bypassing the cache
            ArticleByIdRequest request = new ArticleByIdRequest(mId);
            // Inside this inner class hashCode() is the listener's own, so the new request is
            // keyed by this listener instance, and its result goes to a fresh listener with the
            // same action and id.
            mLocalSpiceManager.execute(request, hashCode(), -1L, new ArticleRequestListener(mAction, mId));
        }
    }


    /**
     * Selects which activity onRequestSuccess opens.
     */
    enum ACTION {DETAIL, SEARCH}
}
