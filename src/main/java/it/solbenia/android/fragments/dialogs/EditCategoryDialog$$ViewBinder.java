/*
 * Wires an EditCategoryDialog to its inflated layout: bind looks up each view by id, casts it into
 * the matching field and attaches click listeners that forward to saveClicked and cancelClicked,
 * and unbind clears the stored fields.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class EditCategoryDialog$$ViewBinder<T extends EditCategoryDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.category_name_et, "field 'mEditEt'");
    target.mEditEt = finder.castView(view, R.id.category_name_et, "field 'mEditEt'");
    // The same save-button view fills mSaveBtn and gets the listener; the description text is what
    // the error reports if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'saveClicked'");
    target.mSaveBtn = finder.castView(view, R.id.save_btn, "field 'mSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveClicked();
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

  /**
   * Only the three fields are nulled; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mEditEt = null;
    target.mSaveBtn = null;
  }
}
