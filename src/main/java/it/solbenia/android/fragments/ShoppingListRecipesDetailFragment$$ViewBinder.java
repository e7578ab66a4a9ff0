/*
 * Binds the recipes screen's list, empty-state text and empty-state image to the fragment's
 * fields. bind looks each view up by id in the source, fails if one is absent, and casts it to the
 * field's type. unbind sets the same three fields back to null.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class ShoppingListRecipesDetailFragment$$ViewBinder<T extends it.solbenia.android.fragments.ShoppingListRecipesDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.shopping_list_no_data_tv, "field 'mNoDataTv'");
    target.mNoDataTv = finder.castView(view, R.id.shopping_list_no_data_tv, "field 'mNoDataTv'");
    view = finder.findRequiredView(source, R.id.shopping_list_no_data_img, "field 'mNoDataImg'");
    target.mNoDataImg = finder.castView(view, R.id.shopping_list_no_data_img, "field 'mNoDataImg'");
  }

  /**
   * Clears the same three fields bind set, so the fragment stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mRv = null;
    target.mNoDataTv = null;
    target.mNoDataImg = null;
  }
}
