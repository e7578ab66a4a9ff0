/*
 * Binds the views of a SearchIngredientAdapter.ViewHolder by id from the given source and sends
 * taps on the close icon, through a debouncing listener, to the holder's onClick. The image, title
 * and divider are required, so a layout without any of them fails at bind time. unbind clears the
 * three view fields but leaves the click listener on the close icon in place.
 */
package it.solbenia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SearchIngredientAdapter$ViewHolder$$ViewBinder<T extends SearchIngredientAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_iv, "field 'sectionIv'");
    target.sectionIv = finder.castView(view, R.id.section_iv, "field 'sectionIv'");
    view = finder.findRequiredView(source, R.id.section_title_tv, "field 'sectionTitleTv'");
    target.sectionTitleTv = finder.castView(view, R.id.section_title_tv, "field 'sectionTitleTv'");
    view = finder.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    target.topDivider = view;
    view = finder.findRequiredView(source, R.id.close_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sectionIv = null;
    target.sectionTitleTv = null;
    target.topDivider = null;
  }
}
