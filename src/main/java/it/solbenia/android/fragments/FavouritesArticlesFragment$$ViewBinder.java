/*
 * Connects FavouritesArticlesFragment to its inflated layout: bind looks up the grid and
 * empty-state views by id and stores them in the fragment's fields, and unbind clears those fields
 * again.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class FavouritesArticlesFragment$$ViewBinder<T extends FavouritesArticlesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so bind fails at once if the layout lacks either id.
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_results_view, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
