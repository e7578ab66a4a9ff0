/*
 * Shows the shopping list inside the first-level navigation, with a menu action that deletes it.
 * onCreate creates the list fragment on a fresh start, or finds the restored one, and keeps the
 * reference so the delete item can call deleteShoppingList on it.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseFirstLevelActivity;
import it.solbenia.android.fragments.ShoppingListFragmentListener;

public class ShoppingListActivity extends BaseFirstLevelActivity {

    /**
     * Set on both onCreate paths; the delete action depends on it.
     */
    private ShoppingListFragmentListener mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultToolbarTitle(getString(R.string.item_shopping_list));

        if (savedInstanceState == null) {

            mFragment = ShoppingListFragmentListener.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, mFragment)
                    .commit();

        }
        else {
            // Recreation reuses the fragment the manager restored, so the delete action reaches
            // the fragment on screen.
            mFragment = (ShoppingListFragmentListener) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete_shopping_list, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        // The delete item is handled here; any other item, such as navigation, goes to the base
        // class.
        if (item.getItemId() == R.id.delete_shopping_list_item) {

            mFragment.deleteShoppingList();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
