/*
 * Connects a ShoppingListFragmentListener to its inflated layout. bind looks up three required
 * views by id, casts each into the target's matching field, and sends taps on the add button to
 * onClickAddIngredient. unbind sets those three fields back to null.
 */
package it.solbenia.android.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ShoppingListFragmentListener$$ViewBinder<T extends ShoppingListFragmentListener> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shopping_list_rv, "field 'mShoppingListRv'");
    target.mShoppingListRv = finder.castView(view, R.id.shopping_list_rv, "field 'mShoppingListRv'");
    view = finder.findRequiredView(source, R.id.shopping_list_no_data_tv, "field 'mNoDataTv'");
    target.mNoDataTv = finder.castView(view, R.id.shopping_list_no_data_tv, "field 'mNoDataTv'");
    view = finder.findRequiredView(source, R.id.shopping_list_no_data_img, "field 'mNoDataImg'");
    target.mNoDataImg = finder.castView(view, R.id.shopping_list_no_data_img, "field 'mNoDataImg'");
    // The click listener is looked up like the fields but is never stored on the target. Its
    // debouncing base class drops repeated taps that arrive in quick succession, so a double tap
    // opens a single popup.
    view = finder.findRequiredView(source, R.id.btnAddIngredient, "method 'onClickAddIngredient'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddIngredient();
      }
    });
  }

  /**
   * Only the three view fields are released here. The listener set on the add button stays
   * attached to that view.
   */
  @Override public void unbind(T target) {
    target.mShoppingListRv = null;
    target.mNoDataTv = null;
    target.mNoDataImg = null;
  }
}
