/*
 * Butter Knife binder for DeleteModifyChooserActivity. bind looks up three views and stores them
 * in the target's fields. It then puts debouncing click listeners on the background, delete and
 * edit views, each calling the matching target method. unbind nulls the three fields and leaves
 * the listeners in place.
 */
package it.solbenia.android.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class DeleteModifyChooserActivity$$ViewBinder<T extends DeleteModifyChooserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the view is absent from the layout. The string names the field
    // or method in that error.
    view = finder.findRequiredView(source, R.id.chooserContainer, "field 'mChooserContainer'");
    target.mChooserContainer = finder.castView(view, R.id.chooserContainer, "field 'mChooserContainer'");
    view = finder.findRequiredView(source, R.id.chooserTitle, "field 'mChooserTitle'");
    target.mChooserTitle = finder.castView(view, R.id.chooserTitle, "field 'mChooserTitle'");
    view = finder.findRequiredView(source, R.id.cnt_modifica, "field 'mViewModifica'");
    target.mViewModifica = view;
    view = finder.findRequiredView(source, R.id.chooserBkg, "method 'clickOnBkg'");
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOnBkg();
      }
    });
    view = finder.findRequiredView(source, R.id.chooser_delete, "method 'clickOnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOnDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.chooser_edit, "method 'clickOnEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickOnEdit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mChooserContainer = null;
    target.mChooserTitle = null;
    target.mViewModifica = null;
  }
}
