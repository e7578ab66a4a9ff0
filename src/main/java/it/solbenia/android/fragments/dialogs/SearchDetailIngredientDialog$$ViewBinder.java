/*
 * Connects a SearchDetailIngredientDialog's search and detail buttons to its searchClicked and
 * detailClicked methods through debounced click listeners. No view is kept in a field, so unbind
 * has nothing to clear.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SearchDetailIngredientDialog$$ViewBinder<T extends SearchDetailIngredientDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the method in the error raised when search_btn is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.searchClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_btn, "method 'detailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.detailClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
