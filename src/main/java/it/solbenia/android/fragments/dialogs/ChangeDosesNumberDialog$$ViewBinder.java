/*
 * Attaches the change-doses dialog to its inflated layout. It looks up the quantity field and the
 * title by id and stores them in the dialog's fields. It also gives the cancel, save, decrement
 * and increment views click listeners that call the matching dialog methods. The dialog calls bind
 * after inflating its view; unbind clears only the two view fields.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ChangeDosesNumberDialog$$ViewBinder<T extends ChangeDosesNumberDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent from the layout, the lookup fails, and the quoted description names the
    // member that could not be bound.
    view = finder.findRequiredView(source, R.id.person_number_et, "field 'mQtEditText'");
    target.mQtEditText = finder.<EditText>castView(view, R.id.person_number_et, "field 'mQtEditText'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleDialog'");
    target.mTitleDialog = finder.<TextView>castView(view, R.id.title_tv, "field 'mTitleDialog'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    // The debouncing listener ignores a further click that arrives before the current one has been
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.save_btn, "method 'saveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.dec_qt_img, "method 'decQt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.decQt();
      }
    });
    view = finder.findRequiredView(source, R.id.inc_qt_img, "method 'incQt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.incQt();
      }
    });
  }

  /**
   * The click listeners stay on the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mQtEditText = null;
    target.mTitleDialog = null;
  }
}
