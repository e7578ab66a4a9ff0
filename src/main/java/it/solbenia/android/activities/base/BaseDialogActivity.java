/*
 * Runs as a dialog with no title bar and no banner ad, replacing the base frame layout with the
 * dialog frame.
 */
package it.solbenia.android.activities.base;

import android.os.Bundle;
import android.view.Window;

import it.solbenia.android.R;

public abstract class BaseDialogActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate sets the content view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_frame);
    }
}
