/*
 * Connects FavouritesCategoriesFragment to its inflated layout. bind stores the grid and
 * empty-state views in the fragment's fields and routes taps on the add-category button to
 * onAddCategoryClicked; unbind clears the two fields.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class FavouritesCategoriesFragment$$ViewBinder<T extends FavouritesCategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_results_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    // The button lookup is required as well, but only its listener is kept, and unbind leaves that
    // listener in place.
    view = finder.findRequiredView(source, R.id.add_category_btn, "method 'onAddCategoryClicked'");
    // The debouncing listener ignores repeated taps in quick succession, so a double tap does not
    // open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddCategoryClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
