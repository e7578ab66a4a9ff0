/*
 * Binds the views of a SectionsAdapter.ViewHolder by id and sends taps on the selector view,
 * through a debouncing listener, to the holder's onClick. The picture and title are required, and
 * the count text is optional, so one holder type can serve several row layouts.
 */
package it.solbenia.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SectionsAdapter$ViewHolder$$ViewBinder<T extends SectionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_iv, "field 'sectionIv'");
    target.sectionIv = finder.castView(view, R.id.section_iv, "field 'sectionIv'");
    view = finder.findRequiredView(source, R.id.section_title_tv, "field 'sectionTitleTv'");
    target.sectionTitleTv = finder.castView(view, R.id.section_title_tv, "field 'sectionTitleTv'");
    // findOptionalView does not fail when section_count_tv is absent from the layout. The field is
    // then null, which is the case for grid cells.
    view = finder.findOptionalView(source, R.id.section_count_tv, null);
    target.sectionCountTv = finder.castView(view, R.id.section_count_tv, "field 'sectionCountTv'");
    view = finder.findRequiredView(source, R.id.selector, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener stays attached to the selector.
   */
  @Override public void unbind(T target) {
    target.sectionIv = null;
    target.sectionTitleTv = null;
    target.sectionCountTv = null;
  }
}
