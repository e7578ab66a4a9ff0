/*
 * Copies the grid view of the inflated layout into GenericArticleGridFragment's only bound field
 * when ButterKnife.bind runs, and clears it on unbind.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class GenericArticleGridFragment$$ViewBinder<T extends it.solbenia.android.fragments.GenericArticleGridFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with an exception naming the field if the layout lacks grid_rv.
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
