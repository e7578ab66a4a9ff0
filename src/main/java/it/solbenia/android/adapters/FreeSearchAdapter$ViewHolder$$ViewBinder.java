/*
 * Binds a FreeSearchAdapter row holder. bind stores the section image and title views, found by
 * id, in the holder and fails if the layout lacks either one. It sends taps on the selector view
 * to the holder's onClick through a debouncing listener. unbind clears only the two view fields.
 */
package it.solbenia.android.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class FreeSearchAdapter$ViewHolder$$ViewBinder<T extends FreeSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_iv, "field 'sectionIv'");
    target.sectionIv = finder.castView(view, R.id.section_iv, "field 'sectionIv'");
    view = finder.findRequiredView(source, R.id.section_title_tv, "field 'sectionTitleTv'");
    target.sectionTitleTv = finder.castView(view, R.id.section_title_tv, "field 'sectionTitleTv'");
    view = finder.findRequiredView(source, R.id.selector, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sectionIv = null;
    target.sectionTitleTv = null;
  }
}
