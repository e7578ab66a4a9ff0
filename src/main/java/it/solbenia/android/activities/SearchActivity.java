/*
 * Hosts the search screen inside the first-level navigation and owns a reset menu item whose
 * visibility the search fragment can change. onCreate creates the SearchFragment for the search
 * type in the intent, or finds the restored one, and keeps it so activity results can be forwarded
 * to it. changeResetVisibility applies a change at once while the activity is resumed and
 * otherwise parks it in changeVisibility. onResume and onCreateOptionsMenu apply the parked value
 * and clear it, so a request made while paused or before the menu exists is not lost.
 */
package it.solbenia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseFirstLevelActivity;
import it.solbenia.android.events.ResetAdvancedSearchEvent;
import it.solbenia.android.fragments.SearchFragment;
import it.zenvolio.handroix.providers.HdxBusProvider;

public class SearchActivity extends BaseFirstLevelActivity {

    public static final String KEY_SEARCH_TYPE = "key_search_type";

    /**
     * Null until onCreateOptionsMenu has run.
     */
    private MenuItem mResetMenuItem;
    private SearchFragment mSearchFragment;
    /**
     * Pending visibility for the reset item; null means nothing is pending.
     */
    private Boolean changeVisibility;
    /**
     * True between onResume and onPause.
     */
    private boolean running;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.item_find));

        if(savedInstanceState == null) {

            // -1 when the extra is absent; SearchFragment receives the value unchanged.
            int searchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, -1);

            mSearchFragment = SearchFragment.newInstance(searchType, null, null);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, mSearchFragment)
                    .commit();
        }
        else {
            // On recreation the fragment manager has already restored the fragment, so the
            // reference is looked up instead of creating a new one.
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        running = true;
        // The menu may not be built yet; in that case the value stays pending for
        // onCreateOptionsMenu.
        if (changeVisibility != null && mResetMenuItem != null) {
            mResetMenuItem.setVisible(changeVisibility);
            changeVisibility = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        running = false;
        if(mResetMenuItem != null) {
            // Remembers the current visibility so a menu rebuilt while away shows the same state.
            // With no menu yet, a pending value is kept; with none, it becomes hidden.
            changeVisibility = mResetMenuItem.isVisible();
        }
        else if(changeVisibility == null) {
            changeVisibility = false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reset, menu);

        mResetMenuItem = menu.findItem(R.id.reset_item);

        // Applies a value recorded while paused or before the menu existed, such as the hidden
        // default set in onPause, then clears it so later calls to changeResetVisibility take
        // over.
        if (changeVisibility != null) {
            mResetMenuItem.setVisible(changeVisibility);
            changeVisibility = null;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        if (item.getItemId() == R.id.reset_item) {
            // Posting the event is all the activity does here; the reset itself lies with the bus
            // subscribers.
            HdxBusProvider.getBus().post(new ResetAdvancedSearchEvent());
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Example: called with false while paused, it only stores false, and onResume or
     * onCreateOptionsMenu hides the item later.
     */
    public void changeResetVisibility(boolean show) {
        if(running) {
            if(show) {
                mResetMenuItem.setVisible(true);
            }
            else {
                mResetMenuItem.setVisible(false);
            }
        }
        else changeVisibility = show;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded through onCustomActivityResult; skipped when no fragment sits in the content
        // frame.
        if(mSearchFragment != null) mSearchFragment.onCustomActivityResult(requestCode, resultCode, data);
    }
}
