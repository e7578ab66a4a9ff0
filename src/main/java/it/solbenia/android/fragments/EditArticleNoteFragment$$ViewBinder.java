/*
 * Connects an EditArticleNoteFragment to its layout. It looks up the header, footer, note field
 * and two container views by id in the given source and stores them in the fragment's fields,
 * throwing if any id is absent. The save and cancel buttons are not stored; they only get click
 * listeners that call onTabletSendClick and onTabletCancelClick. unbind clears the five view
 * fields again.
 */
package it.solbenia.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class EditArticleNoteFragment$$ViewBinder<T extends EditArticleNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'mTabletHeaderView'");
    target.mTabletHeaderView = view;
    view = finder.findRequiredView(source, R.id.footer_view, "field 'mTabletFooterView'");
    target.mTabletFooterView = view;
    view = finder.findRequiredView(source, R.id.note_et, "field 'mEditEt'");
    target.mEditEt = finder.castView(view, R.id.note_et, "field 'mEditEt'");
    view = finder.findRequiredView(source, R.id.internal_container, "field 'mInternalContainer'");
    target.mInternalContainer = finder.castView(view, R.id.internal_container, "field 'mInternalContainer'");
    view = finder.findRequiredView(source, R.id.external_container, "field 'mExternalContainer'");
    target.mExternalContainer = finder.castView(view, R.id.external_container, "field 'mExternalContainer'");
    // The save button is looked up only to attach its listener, so it has no field on the
    // fragment.
    view = finder.findRequiredView(source, R.id.save_button, "method 'onTabletSendClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTabletSendClick();
        }
      });
    // The cancel button is handled the same way and routed to onTabletCancelClick.
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onTabletCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTabletCancelClick();
        }
      });
  }

  /**
   * The buttons' listeners stay attached; only the stored views are released.
   */
  @Override public void unbind(T target) {
    target.mTabletHeaderView = null;
    target.mTabletFooterView = null;
    target.mEditEt = null;
    target.mInternalContainer = null;
    target.mExternalContainer = null;
  }
}
