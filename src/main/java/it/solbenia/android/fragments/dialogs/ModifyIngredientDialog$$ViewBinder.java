/*
 * Attaches a ModifyIngredientDialog to its layout: four views are looked up by id and cast into
 * the title, description, save button and unit fields, and the save and cancel buttons forward
 * clicks to saveClicked and cancelClicked. unbind nulls those four fields but leaves the listeners
 * on the views.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ModifyIngredientDialog$$ViewBinder<T extends ModifyIngredientDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.ingredient_desc_et, "field 'mIngredientDescEt'");
    target.mIngredientDescEt = finder.castView(view, R.id.ingredient_desc_et, "field 'mIngredientDescEt'");
    // The same view object fills mSaveBtn and receives the listener, so enabling or disabling the
    // field controls the clickable button.
    view = finder.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'saveClicked'");
    target.mSaveBtn = finder.castView(view, R.id.save_btn, "field 'mSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.units_of_measure_tv, "field 'mUnitsOfMeasureTv'");
    target.mUnitsOfMeasureTv = finder.castView(view, R.id.units_of_measure_tv, "field 'mUnitsOfMeasureTv'");
    // The cancel button has only a listener, which is why unbind has no field to clear for it.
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
    target.mIngredientDescEt = null;
    target.mSaveBtn = null;
    target.mUnitsOfMeasureTv = null;
  }
}
