/*
 * Attaches the confirm-favourite-delete dialog to its layout by giving the cancel and positive
 * buttons debounced listeners that call cancelClicked and saveClicked.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ConfirmFavouriteDeleteDialog$$ViewBinder<T extends ConfirmFavouriteDeleteDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_positive_btn, "method 'saveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClicked();
      }
    });
  }

  /**
   * Nothing to clear, since this binder stores no view fields in the dialog.
   */
  @Override public void unbind(T target) {
  }
}
