/*
 * Binds the one required image view of a NewThisWeekSingleItemFragment from its layout and casts
 * it to ImageView. unbind nulls that field again so no view reference remains after teardown.
 */
package it.solbenia.android.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class NewThisWeekSingleItemFragment$$ViewBinder<T extends it.solbenia.android.fragments.NewThisWeekSingleItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newThisWeekItemImage, "field 'mNewThisWeekItemImage'");
    target.mNewThisWeekItemImage = finder.castView(view, R.id.newThisWeekItemImage, "field 'mNewThisWeekItemImage'");
  }

  @Override
  public void unbind(T target) {
    target.mNewThisWeekItemImage = null;
  }
}
