/*
 * Connects an ArticlesFragment to its layout. It looks up three views by id in the given source
 * and stores them in the fragment's fields, then routes clicks on the close icon to the fragment.
 * unbind clears those fields again.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ArticlesFragment$$ViewBinder<T extends ArticlesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source. The quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'");
    target.mFilterContainer = view;
    view = finder.findRequiredView(source, R.id.filter_et, "field 'mFilterEt'");
    target.mFilterEt = finder.castView(view, R.id.filter_et, "field 'mFilterEt'");
    view = finder.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    // The debouncing listener drops rapid repeated clicks, so onCloseClick is not run twice for
    // one burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  /**
   * Only the view fields are cleared here; the click listener stays on the close icon.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mFilterContainer = null;
    target.mFilterEt = null;
  }
}
