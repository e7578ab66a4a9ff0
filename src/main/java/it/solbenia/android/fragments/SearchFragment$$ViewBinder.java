/*
 * Connects a SearchFragment to its inflated layout. bind finds the pager and the search container
 * by id, casts each view to its field type and stores it on the target. unbind sets both fields
 * back to null. No click listeners are attached.
 */
package it.solbenia.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.search_container, "field 'mSearchContainer'");
    target.mSearchContainer = (LinearLayout) finder.castView(view, R.id.search_container, "field 'mSearchContainer'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mSearchContainer = null;
  }
}
