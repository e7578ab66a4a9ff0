/*
 * Connects a shopping-list item holder to its row views. bind looks up each required view by id in
 * source, casts it into the matching holder field, and attaches two listeners: checkbox changes go
 * to checkedChanged and debounced overflow-icon clicks go to onClick. unbind nulls the view fields
 * but leaves both listeners on the views.
 */
package it.solbenia.android.adapters;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ShoppingListAdapter$ViewHolder$$ViewBinder<T extends ShoppingListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method that need this id, so a layout without
    // it fails here with a message saying what was expected.
    view = finder.findRequiredView(source, R.id.ingredient_cb, "field 'ingredientCb' and method 'checkedChanged'");
    target.ingredientCb = finder.castView(view, R.id.ingredient_cb, "field 'ingredientCb'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Both arguments are ignored and checkedChanged reads the checkbox state itself. The
          // listener also fires on programmatic setChecked calls, which is why the holder gates it
          // with isCheckListenerActive.
          target.checkedChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ingredient_tv, "field 'ingredientTv'");
    target.ingredientTv = finder.castView(view, R.id.ingredient_tv, "field 'ingredientTv'");
    view = finder.findRequiredView(source, R.id.quantity_tv, "field 'quantityTv'");
    target.quantityTv = finder.castView(view, R.id.quantity_tv, "field 'quantityTv'");
    view = finder.findRequiredView(source, R.id.units_m_tv, "field 'unitsOfMeasureTv'");
    target.unitsOfMeasureTv = finder.castView(view, R.id.units_m_tv, "field 'unitsOfMeasureTv'");
    view = finder.findRequiredView(source, R.id.rootview, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    // The overflow icon is not stored in a field; only its click is wired, and the holder receives
    // the clicked view.
    view = finder.findRequiredView(source, R.id.overflow_iv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.ingredientCb = null;
    target.ingredientTv = null;
    target.quantityTv = null;
    target.unitsOfMeasureTv = null;
    target.rootView = null;
    target.divider = null;
  }
}
