/*
 * Toolbar activity that sets the app logo after the base setup has run.
 */
package it.solbenia.android.activities.base;

import android.os.Bundle;

import it.solbenia.android.R;

public class BaseLogoActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLogo(R.drawable.ic_logo);
    }
}
