/*
 * Attaches AddIngredientsAdapter.HeaderViewHolder to its layout. bind finds header_tv under
 * source, casts it and stores it in headerTv. unbind sets the field back to null, so the holder
 * stops holding the view.
 */
package it.solbenia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.solbenia.android.R;

/**
 * Binds the views of {@link AddIngredientsAdapter.HeaderViewHolder}.
 */
public class AddIngredientsAdapter$HeaderViewHolder$$ViewBinder<T extends AddIngredientsAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_tv, "field 'headerTv'");
    target.headerTv = finder.castView(view, R.id.header_tv, "field 'headerTv'");
  }

  @Override
  public void unbind(T target) {
    target.headerTv = null;
  }
}
