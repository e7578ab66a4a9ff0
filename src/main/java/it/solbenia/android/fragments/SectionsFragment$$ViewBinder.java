/*
 * Binds SectionsFragment's single required view: bind stores the grid RecyclerView found in source
 * in mRecyclerView and fails with the quoted description if it is missing, and unbind clears that
 * field.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class SectionsFragment$$ViewBinder<T extends SectionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
