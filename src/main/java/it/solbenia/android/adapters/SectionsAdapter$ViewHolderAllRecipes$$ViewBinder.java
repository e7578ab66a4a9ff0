/*
 * Binds the views of a SectionsAdapter.ViewHolderAllRecipes. Both text views are optional, so a
 * layout without them leaves those fields null. The selector is required, and its taps reach the
 * holder's onClick through a debouncing listener.
 */
package it.solbenia.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SectionsAdapter$ViewHolderAllRecipes$$ViewBinder<T extends SectionsAdapter.ViewHolderAllRecipes> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.section_title_tv, null);
    target.sectionTitleTv = finder.castView(view, R.id.section_title_tv, "field 'sectionTitleTv'");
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
   * Only the two text fields are cleared; the selector keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.sectionTitleTv = null;
    target.sectionCountTv = null;
  }
}
