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
 * Top-level recipes screen. It fetches the first-level sections of the recipes channel and shows
 * them in SectionsFragment.
 */
public class RecipesActivity extends BaseFirstLevelActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.item_recipes));

        // Only a fresh start fetches and logs the analytics screen. Rotation does not count a
        // second view, and the fragment manager restores the sections fragment; with none yet
        // (rotated while loading) it fetches again.
        if (savedInstanceState == null) {
            enqueGetFirstLevelSectionsRequest();

            //log google analytics screen
            GoogleAnalyticsUtil.sendScreenName(getString(R.string.google_analytics_screen_ricette_principale));
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            enqueGetFirstLevelSectionsRequest();
        }

    }

    private void enqueGetFirstLevelSectionsRequest() {

        //ci limitiamo a mettere un listener per la singola activity alla stessa request e a rifare la request se serve
        mLocalSpiceManager.addListenerIfPending(SectionsResponse.class,
                this.hashCode(),
                new GetFirstLevelSectionsListener());
    }

    /**
     * If no request is pending under this activity's key, onRequestNotFound starts one.
     */
    private class GetFirstLevelSectionsListener implements PendingRequestListener<SectionsResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

        }

        @Override
        public void onRequestSuccess(SectionsResponse sectionsResponse) {

            // The response can arrive after onSaveInstanceState. Plain commit would throw
            // IllegalStateException there, so state loss is allowed.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, SectionsFragment.newInstance(null, sectionsResponse.sections))
                    .commitAllowingStateLoss();

        }

        @Override
        public void onRequestNotFound() {
            FirstLevelSectionsRequest firstLevelSectionsRequest = new FirstLevelSectionsRequest(Constants.RECIPES_CHANNEL);

            // The cache key must be the same activity hashCode used in addListenerIfPending, so a
            // pending request can be found again under it.
            mLocalSpiceManager.execute(firstLevelSectionsRequest,
                                        RecipesActivity.this.hashCode(),
                                        -1L,
                                        new GetFirstLevelSectionsListener());

        }
    }


}
