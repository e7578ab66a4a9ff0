/*
 * Attaches the confirm-category-delete dialog to its layout by storing the title view and giving
 * the cancel and positive buttons debounced listeners that call cancelClicked and saveClicked.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ConfirmCategoryDeleteDialog$$ViewBinder<T extends ConfirmCategoryDeleteDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.<TextView>castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    // The positive button is routed to saveClicked, which starts the deletion rather than saving
    // anything.
    view = finder.findRequiredView(source, R.id.dialog_positive_btn, "method 'saveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClicked();
      }
    });
  }

  /**
   * Only the title reference needs clearing because it is the one bound field.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
  }
}
