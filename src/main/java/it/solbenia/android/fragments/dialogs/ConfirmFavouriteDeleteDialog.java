package it.solbenia.android.fragments.dialogs;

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
import it.solbenia.android.fragments.base.BaseDialogFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.request.DeleteFavouritesArticleRequest;

/**
 * Asks the user to confirm removing an article from favourites and, on confirmation, deletes it
 * through the spice manager. It follows the same pattern as the category dialog. A tap attaches to
 * a pending Boolean request keyed by this dialog's hashCode, or starts a new one when none is
 * found. Success notifies the listener and dismisses.
 */
public class ConfirmFavouriteDeleteDialog extends BaseDialogFragment {
    /**
     * The same string as the category dialog's key. Each dialog has its own arguments bundle, so
     * sharing it does not clash.
     */
    private static final String ARTICLE_KEY = "category_key";
    /**
     * Read from the arguments in onCreate and sent as the payload of the delete request. It is not
     * shown in the layout.
     */
    private Article mArticle;
    private DeleteArticleListener mDeleteArticleListener;

    public ConfirmFavouriteDeleteDialog() {
    }

    public static ConfirmFavouriteDeleteDialog newInstance
            (Article favouriteArticle) {
        ConfirmFavouriteDeleteDialog fragment = new ConfirmFavouriteDeleteDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_KEY, favouriteArticle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mArticle = (Article) getArguments().getSerializable(ARTICLE_KEY);
        }

    }

    public void addListener(DeleteArticleListener deleteArticleListener) {
        mDeleteArticleListener = deleteArticleListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's text is static, so nothing beyond the buttons needs binding.
        View view = inflater.inflate(R.layout.fragment_confirm_delete_favourite_dialog, null);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_positive_btn)
    void saveClicked() {
        enqueDeleteFavouritesArticlesRequest();
    }

    private void enqueDeleteFavouritesArticlesRequest() {
        // A repeat tap while the deletion runs attaches to it rather than sending a duplicate
        // request.
        mLocalSpiceManager.addListenerIfPending(Boolean.class, hashCode(), new DeleteFavouritesArticleRequestListener());
    }

    private class DeleteFavouritesArticleRequestListener implements PendingRequestListener<Boolean> {
        @Override
        public void onRequestNotFound() {
            DeleteFavouritesArticleRequest request = new DeleteFavouritesArticleRequest(mArticle);
            // The request goes out under the same hashCode key that addListenerIfPending checks.
            mLocalSpiceManager.execute(request, ConfirmFavouriteDeleteDialog.this.hashCode(), -1L, new DeleteFavouritesArticleRequestListener());
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(Boolean res) {
            // The listener is skipped when none was set through addListener.
            if(mDeleteArticleListener!=null) mDeleteArticleListener.onArticlesChanged();
            dismiss();
        }
    }

    public interface DeleteArticleListener {
        void onArticlesChanged();
    }
}
