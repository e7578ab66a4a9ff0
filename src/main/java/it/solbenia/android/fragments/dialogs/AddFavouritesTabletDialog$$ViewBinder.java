/*
 * Binds the category dialog's grid, empty view, add button and name field to its fields. It also
 * wires the add and cancel buttons to onAddCategoryClicked and cancelClicked through debouncing
 * click listeners. Each view is looked up by id and must be present. The empty view is stored as a
 * plain View with no cast.
 */
package it.solbenia.android.fragments.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class AddFavouritesTabletDialog$$ViewBinder<T extends it.solbenia.android.fragments.dialogs.AddFavouritesTabletDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_results_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    // The description names both the field and the method, so an error for a missing view reports
    // both.
    view = finder.findRequiredView(source, R.id.add_cat_btn, "field 'mAddCategoryBtn' and method 'onAddCategoryClicked'");
    target.mAddCategoryBtn = finder.castView(view, R.id.add_cat_btn, "field 'mAddCategoryBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddCategoryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.category_name_et, "field 'mCategoryNameEt'");
    target.mCategoryNameEt = finder.castView(view, R.id.category_name_et, "field 'mCategoryNameEt'");
    // The cancel button gets only a click listener and no field, which is why unbind clears just
    // four fields.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mAddCategoryBtn = null;
    target.mCategoryNameEt = null;
  }
}
