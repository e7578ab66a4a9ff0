/*
 * Search screen with back navigation that owns a reset menu item whose visibility the search
 * fragment can change. On a fresh start it builds the SearchFragment from the intent's search
 * type, optional free-text query and optional ingredient article; on recreation it finds the
 * restored fragment, which receives forwarded activity results. changeResetVisibility applies a
 * change at once while resumed and otherwise parks it in changeVisibility, which onResume and
 * onCreateOptionsMenu apply and clear. The reset item posts a ResetAdvancedSearchEvent on the bus.
 */
package it.solbenia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;
import it.solbenia.android.events.ResetAdvancedSearchEvent;
import it.solbenia.android.fragments.SearchFragment;
import it.solbenia.android.models.Article;
import it.zenvolio.handroix.providers.HdxBusProvider;

public class SearchActivityBack extends BaseBackActivity {

    public static final String KEY_SEARCH_TYPE = "key_search_type";
    /**
     * Optional text query; when absent, null is passed on to SearchFragment.
     */
    public static final String KEY_FREE_SEARCH_STRING = "key_free_search_string";

    /**
     * Optional Article used as the starting ingredient; when absent, null is passed on.
     */
    public static final String KEY_INGREDIENT_SEARCH = "key_ingredient_search";

    private MenuItem mResetMenuItem;
    private SearchFragment mSearchFragment;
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

            // -1 when the extra is absent.
            int searchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, -1);

            String freeSearchString = getIntent().getStringExtra(KEY_FREE_SEARCH_STRING);

            Article ingredientSearch = (Article) getIntent().getSerializableExtra(KEY_INGREDIENT_SEARCH);

            mSearchFragment = SearchFragment.newInstance(searchType, freeSearchString, ingredientSearch);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, mSearchFragment)
                    .commit();
        }
        else {
            // The fragment manager restored the fragment, so the existing instance is kept for
            // result forwarding.
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        running = true;
        // The menu may not exist yet; then the value stays pending for onCreateOptionsMenu.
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
            // Records the current visibility so a menu rebuilt while away keeps it. With no menu
            // yet, any pending value is left as it is and nothing is defaulted.
            changeVisibility = mResetMenuItem.isVisible();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reset, menu);

        mResetMenuItem = menu.findItem(R.id.reset_item);

        // Applies a value recorded while paused or before the menu existed, then clears it.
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
            // Posting the event is all the activity does; handling lies with the bus subscribers.
            HdxBusProvider.getBus().post(new ResetAdvancedSearchEvent());
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Example: called with true while paused, it stores true, and the item is shown on the next
     * onResume or menu build.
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

        // Skipped when no fragment sits in the content frame.
        if(mSearchFragment != null) mSearchFragment.onCustomActivityResult(requestCode, resultCode, data);
    }
}
