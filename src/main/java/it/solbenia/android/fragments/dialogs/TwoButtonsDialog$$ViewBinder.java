/*
 * Wires a TwoButtonsDialog to its layout. bind stores the title, message and positive-button views
 * in the dialog's fields and routes clicks on the positive and cancel buttons to positiveClicked
 * and cancelClicked through debounced listeners. unbind clears the three fields; the cancel button
 * is never stored, so it needs no clearing.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class TwoButtonsDialog$$ViewBinder<T extends TwoButtonsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.dialog_title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.dialog_message_tv, "field 'mMessageTv'");
    target.mMessageTv = finder.castView(view, R.id.dialog_message_tv, "field 'mMessageTv'");
    // One lookup serves both the positive field and its click listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.dialog_positive_btn, "field 'mPositiveBtn' and method 'positiveClicked'");
    target.mPositiveBtn = finder.castView(view, R.id.dialog_positive_btn, "field 'mPositiveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.positiveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mMessageTv = null;
    target.mPositiveBtn = null;
  }
}
