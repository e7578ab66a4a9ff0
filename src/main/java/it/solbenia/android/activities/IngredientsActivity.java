/*
 * Shows the first-level sections of the ingredient channel. The request goes through the spice
 * manager keyed by this activity's hashCode: addListenerIfPending attaches to a matching request
 * still in flight, and when none exists onRequestNotFound executes a new FirstLevelSectionsRequest
 * under the same key. Its success replaces the content frame with a SectionsFragment built from
 * the returned sections.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseFirstLevelActivity;
import it.solbenia.android.fragments.SectionsFragment;
import it.solbenia.android.models.response.SectionsResponse;
import it.solbenia.android.spice.request.FirstLevelSectionsRequest;
import it.solbenia.android.utils.GoogleAnalyticsUtil;

/**
 * Top-level ingredients screen. It fetches the first-level sections of the ingredient channels and
 * shows them in SectionsFragment.
 */
public class IngredientsActivity extends BaseFirstLevelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.toolbar_title_ingredients));

        // Only a fresh start fetches and logs the screen; after recreation the fragment is restored,
        // or fetched again if it had not arrived yet.
        if (savedInstanceState == null) {
            enqueGetFirstLevelSectionsRequest();

            GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_ingredienti_principale));
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            enqueGetFirstLevelSectionsRequest();
        }
    }

    private void enqueGetFirstLevelSectionsRequest() {
        // Keyed by the response class and this.hashCode(); execute in onRequestNotFound uses the
        // same key, so a later lookup from this instance finds that request.
        mLocalSpiceManager.addListenerIfPending(SectionsResponse.class,
                this.hashCode(),
                new GetFirstLevelSectionsListener());
    }

    private class GetFirstLevelSectionsListener implements PendingRequestListener<SectionsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(SectionsResponse sectionsResponse) {
            // commitAllowingStateLoss lets the result be shown even after the activity state was
            // saved, at the cost of losing this transaction if the activity is then recreated.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, SectionsFragment.newInstance(null, sectionsResponse.sections))
                    .commitAllowingStateLoss();
        }

        @Override
        public void onRequestNotFound() {
            FirstLevelSectionsRequest firstLevelSectionsRequest = new FirstLevelSectionsRequest(Constants.INGREDIENTS_CHANNEL);

            // The same listener class is passed, so the new request's success goes through the
            // same fragment replacement.
            mLocalSpiceManager.execute(firstLevelSectionsRequest,
                                        IngredientsActivity.this.hashCode(),
                                        -1L,
                                        new GetFirstLevelSectionsListener());
        }
    }
}
