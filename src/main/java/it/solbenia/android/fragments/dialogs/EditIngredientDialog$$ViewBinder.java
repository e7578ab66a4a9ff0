/*
 * Connects an EditIngredientDialog to its layout: the ingredient field is stored in mIngredientEt,
 * and the save and cancel buttons get listeners that call save and annulla; unbind clears that
 * single field.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class EditIngredientDialog$$ViewBinder<T extends EditIngredientDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ingredient_et, "field 'mIngredientEt'");
    target.mIngredientEt = finder.castView(view, R.id.ingredient_et, "field 'mIngredientEt'");
    // Neither button is kept as a field; findRequiredView still fails if the id is absent.
    view = finder.findRequiredView(source, R.id.save_btn, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'annulla'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.annulla();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIngredientEt = null;
  }
}
