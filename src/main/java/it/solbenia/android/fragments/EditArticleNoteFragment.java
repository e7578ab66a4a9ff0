/*
 * Lets the user edit the note attached to a favourite article. The existing note, if any, and the
 * article arrive through newInstance arguments and are read back in onCreate. onCreateView adjusts
 * the layout for phones, fills in the current text and opens the keyboard. Saving copies the text
 * into the note and sends it with a RoboSpice request keyed by this fragment's hashCode. On
 * success the note is returned to the activity as its result and the activity finishes.
 */
package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticleNote;
import it.solbenia.android.spice.request.EditFavouriteArticleNoteRequest;

public class EditArticleNoteFragment extends BaseFragment {

    private static final String FAVOURITE_ARTICLE_NOTE_KEY = "favourite_article_note_key";
    private static final String ARTICLE_KEY = "article_key";

    @Bind(R.id.note_et) EditText mEditEt;

    @Bind(R.id.header_view)
    View mTabletHeaderView;
    @Bind(R.id.footer_view) View mTabletFooterView;
    @Bind(R.id.internal_container) LinearLayout mInternalContainer;
    @Bind(R.id.external_container) RelativeLayout mExternalContainer;

    private FavouriteArticleNote mFavouriteArticleNote;
    private Article mArticle;

    public static EditArticleNoteFragment newInstance(FavouriteArticleNote favouriteArticleNote,
                                                      Article article) {
        EditArticleNoteFragment fragment = new EditArticleNoteFragment();
        Bundle args = new Bundle();
        args.putSerializable(FAVOURITE_ARTICLE_NOTE_KEY, favouriteArticleNote);
        args.putSerializable(ARTICLE_KEY, article);
        fragment.setArguments(args);
        return fragment;
    }

    public EditArticleNoteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFavouriteArticleNote = (FavouriteArticleNote) getArguments().getSerializable(FAVOURITE_ARTICLE_NOTE_KEY);
            mArticle = (Article) getArguments().getSerializable(ARTICLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_article_note, null);
        ButterKnife.bind(this, rootView);

        // On phones the header and footer are hidden, the inner container gets a top margin equal
        // to the toolbar height, and the outer container is made to fill its parent.
        if (!isTablet) {
            mTabletHeaderView.setVisibility(View.GONE);
            mTabletFooterView.setVisibility(View.GONE);
            // The cast requires the inner container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mInternalContainer.getLayoutParams();
            layoutParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.hdx_toolbarHeight), 0, 0);
            mInternalContainer.setLayoutParams(layoutParams);

            // New params carry no alignment rules, so any rules the outer container had in the
            // layout are dropped.
            RelativeLayout.LayoutParams relativeLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            mExternalContainer.setLayoutParams(relativeLayoutParams);
        }

        if (mFavouriteArticleNote != null) {
            mEditEt.setText(mFavouriteArticleNote.note);
        }

        // Posting delays the call until the field is attached to a window, which showSoftInput
        // needs in order to open the keyboard for it.
        mEditEt.post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditEt, InputMethodManager.SHOW_FORCED);
            }
        });

        return rootView;
    }

    @OnClick(R.id.save_button)
    void onTabletSendClick() {
        saveNote();
    }

    @OnClick(R.id.cancel_button)
    void onTabletCancelClick() {
        // Cancel finishes the activity without saving and without setting a result.
        getActivity().finish();
    }

    public void saveNote() {

        // With no existing note, a new one is created for this article's id, so mArticle must be
        // non-null in that case.
        if (mFavouriteArticleNote == null) {
            mFavouriteArticleNote = new FavouriteArticleNote();
            mFavouriteArticleNote.idArticolo = mArticle.idArticolo;
        }

        mFavouriteArticleNote.note = mEditEt.getText().toString();

        enqueEditFavouriteArticleNoteRequest();
    }

    /** Edit Favourites Article Note */

    private void enqueEditFavouriteArticleNoteRequest() {
        // If a request under this fragment's hashCode is already pending, the new listener is
        // attached to it. If not, onRequestNotFound starts a fresh request. This way repeated
        // saves share a single request.
        mLocalSpiceManager.addListenerIfPending(Boolean.class, hashCode(), new EditFavouritesArticleNoteRequestListener());
    }

    private class EditFavouritesArticleNoteRequestListener  implements PendingRequestListener<Boolean> {
        @Override
        public void onRequestNotFound() {
            EditFavouriteArticleNoteRequest request = new EditFavouriteArticleNoteRequest(mFavouriteArticleNote);
            // The request is executed under the same key used by the pending check above.
            mLocalSpiceManager.execute(request, EditArticleNoteFragment.this.hashCode(), DurationInMillis.ALWAYS_RETURNED, new EditFavouritesArticleNoteRequestListener());
        }

        /**
         * On failure nothing happens, so the screen stays open with the typed text.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(final Boolean res) {


            // The updated note is handed back under key_returned_note with RESULT_OK before the
            // activity closes.
            Intent intent = new Intent();
            intent.putExtra("key_returned_note", mFavouriteArticleNote);
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();
        }
    }
}
