/*
 * Shows the credits screen with ads turned off before the base onCreate and the credits string as
 * toolbar title. CreditsFragment is added on first creation only.
 */
package it.solbenia.android.activities;

import android.os.Bundle;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.fragments.CreditsFragment;

public class CreditsActivity extends BaseBackActivity {

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        disableAdv(true);

        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.credits));

        // After a recreation the fragment manager restores CreditsFragment, so it is not added
        // again.
        if(savedInstanceState==null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, CreditsFragment.newInstance()).commit();
        }
    }

}
