/*
 * Wires AddIngredientsAdapter.ViewHolder to its row layout. bind fills sectionIv and
 * sectionTitleTv from the views under source, and sends clicks on the selector view to the
 * holder's onClick. unbind clears the two view fields.
 */
package it.solbenia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

/**
 * Binds the views and the click listener of {@link AddIngredientsAdapter.ViewHolder}.
 */
public class AddIngredientsAdapter$ViewHolder$$ViewBinder<T extends AddIngredientsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_iv, "field 'sectionIv'");
    target.sectionIv = finder.castView(view, R.id.section_iv, "field 'sectionIv'");
    view = finder.findRequiredView(source, R.id.section_title_tv, "field 'sectionTitleTv'");
    target.sectionTitleTv = finder.castView(view, R.id.section_title_tv, "field 'sectionTitleTv'");
    view = finder.findRequiredView(source, R.id.selector, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps on the selector into
    // one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listener stays set on the selector view.
    target.sectionIv = null;
    target.sectionTitleTv = null;
  }
}
