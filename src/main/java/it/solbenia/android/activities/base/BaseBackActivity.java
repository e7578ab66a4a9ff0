/*
 * Adds back navigation on top of the toolbar activity: the toolbar's navigation icon finishes the
 * activity, and phones get a menu item that opens the home screen. On tablets the transition
 * animations are skipped when the activity opens and when it pauses.
 */
package it.solbenia.android.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import it.solbenia.android.R;
import it.solbenia.android.activities.HomeActivity;

public class BaseBackActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolBar.setNavigationIcon(R.drawable.ic_ab_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseBackActivity.this.finish();
            }
        });

        if (this.isTablet) {
            // Zero resources disable both the enter and the exit animation.
            overridePendingTransition(0, 0);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only phones get the go-to-home item; returning true still shows the menu.
        if (!isTablet) {
            getMenuInflater().inflate(R.menu.menu_go_to_home, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.go_to_home_item) {
            Intent i = new Intent(this, HomeActivity.class);
            // Goes through BaseActivity.startActivity, so the current app section is passed on to
            // the home screen.
            startActivity(i);

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
