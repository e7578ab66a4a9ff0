/*
 * Shows the subsections or the articles of one section, which arrives in the intent as a
 * serializable extra. On creation it asks the local spice manager for a pending subsections
 * request keyed by this activity's hashCode. If none is pending, the listener's not-found callback
 * executes a fresh request under the same key. The response decides which fragment fills the
 * content frame: a sections fragment when subsections are present, otherwise an articles fragment.
 * Between start and stop it reports a view action for the section to Firebase user actions.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.ArticlesFragment;
import it.solbenia.android.fragments.SectionsFragment;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.response.SubsectionsArticlesResponse;
import it.solbenia.android.spice.request.SubsectionsArticlesRequest;
import it.solbenia.android.utils.GoogleAnalyticsUtil;

public class SubsectionsArticlesActivity extends BaseBackActivity {

    /**
     * Callers must put a Section under this key; onCreate reads the extras and the section with no
     * null check.
     */
    public static final String KEY_CURRENT_SECTION = "key_current_section";

    private Section mCurrentSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentSection = (Section) getIntent().getExtras().getSerializable(KEY_CURRENT_SECTION);

        setDefaultToolbarTitle(mCurrentSection.nome);

        // The request and the screen-name hit happen only on first creation; after recreation the
        // restored fragment is reused, or requested again if it had not arrived yet.
        if (savedInstanceState == null) {
            enqueGetSubSectionsArticleRequest();

            GoogleAnalyticsUtil.sendScreenName(mCurrentSection.url);
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            enqueGetSubSectionsArticleRequest();
        }
    }

    /**
     * Attaches a listener to a request already running under this activity's hashCode; when none
     * is pending, onRequestNotFound starts one.
     */
    private void enqueGetSubSectionsArticleRequest() {
        mLocalSpiceManager.addListenerIfPending(SubsectionsArticlesResponse.class, hashCode(), new GetSubSectionsArticleRequestListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUserActions.getInstance().start(getAction());
    }

    @Override
    public void onStop() {
        FirebaseUserActions.getInstance().end(getAction());
        super.onStop();
    }

    /**
     * Builds the view action from the section name and the section url appended to the site host;
     * with no section set, the initial values are passed unchanged.
     */
    public Action getAction() {
        String title = "";
        String url = "";

        if (mCurrentSection != null) {
            title = mCurrentSection.nome;
            url = "http://www.recipesite.example"+mCurrentSection.url;
        }

        return Actions.newView(title, url);
    }

    /**
     * Turns the response into the content fragment, and starts the request itself when nothing was
     * pending.
     */
    private class GetSubSectionsArticleRequestListener implements PendingRequestListener<SubsectionsArticlesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(SubsectionsArticlesResponse res) {
            try {
                // A non-null sections list means the section has subsections; a response with
                // sections null and a list of articles gets the articles fragment instead.
                if (res.sections != null) {
                    // commitAllowingStateLoss is used because the response can arrive after
                    // onSaveInstanceState, where a plain commit throws IllegalStateException.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, SectionsFragment.newInstance(mCurrentSection, res.sections))
                            .commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, ArticlesFragment.newInstance(mCurrentSection, res.articles))
                            .commitAllowingStateLoss();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onRequestNotFound() {
            SubsectionsArticlesRequest subsectionsArticlesRequest = new SubsectionsArticlesRequest(mCurrentSection);
            // Runs under the same activity hashCode key that addListenerIfPending looks up, so this
            // activity can rejoin this request.
            mLocalSpiceManager.execute(subsectionsArticlesRequest, SubsectionsArticlesActivity.this.hashCode(), -1L, new GetSubSectionsArticleRequestListener());
        }

    }
}
