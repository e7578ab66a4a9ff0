package it.solbenia.android.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

/**
 * Wires the chooser layout to SearchChooserActivity. It binds chooserContainer to
 * mChooserContainer and sets click listeners on the background and the three option views that
 * call clickOnBkg, clickOnFree, clickOnIngredients and clickOnAdvanced. Each lookup throws if its
 * id is absent from the layout. Unbind clears only the field; the listeners stay on the views.
 */
public class SearchChooserActivity$$ViewBinder<T extends SearchChooserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.chooserContainer, "field 'mChooserContainer'");
    target.mChooserContainer = (RelativeLayout) finder.castView(view, R.id.chooserContainer, "field 'mChooserContainer'");
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // handled the current one, so a double tap fires once.
    view = (View) finder.findRequiredView(source, R.id.chooserBkg, "method 'clickOnBkg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickOnBkg();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.chooserItemFree, "method 'clickOnFree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickOnFree();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.chooserItemIngredients, "method 'clickOnIngredients'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickOnIngredients();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.chooserItemAdvanced, "method 'clickOnAdvanced'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickOnAdvanced();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mChooserContainer = null;
  }
}
