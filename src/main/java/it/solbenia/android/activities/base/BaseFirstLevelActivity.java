/*
 * Base for top-level screens. On phones the toolbar shows a back icon that finishes the activity.
 * On tablets the icon is removed, animations are suppressed, and back opens the home screen with
 * FLAG_CLOSE_APP set.
 */
package it.solbenia.android.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.solbenia.android.R;
import it.solbenia.android.activities.HomeActivity;

public class BaseFirstLevelActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!this.isTablet) {
            mToolBar.setNavigationIcon(R.drawable.ic_ab_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFirstLevelActivity.this.finish();
                }
            });
        } else {
            // Clearing both the icon and the listener removes back navigation from the tablet
            // toolbar.
            mToolBar.setNavigationIcon(null);
            mToolBar.setNavigationOnClickListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.isTablet) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (isTablet) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(HomeActivity.FLAG_CLOSE_APP, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Resets the section to NEW_THIS_WEEK instead of passing on the current one.
            startActivity(intent, BaseActivity.APP_SECTION.NEW_THIS_WEEK);
            overridePendingTransition(0, 0);
        } else {
            super.onBackPressed();
        }
    }
}
