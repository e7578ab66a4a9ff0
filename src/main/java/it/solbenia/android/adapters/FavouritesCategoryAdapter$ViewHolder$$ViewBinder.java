/*
 * Wires a FavouritesCategoryAdapter row holder to its layout. bind looks up the count, title,
 * overflow icon and anchor views by id into the holder's fields, and routes taps on the row
 * selector to onClick and taps on the overflow selector to onClickOverflow. unbind nulls the four
 * view fields and leaves the click listeners on the views.
 */
package it.solbenia.android.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class FavouritesCategoryAdapter$ViewHolder$$ViewBinder<T extends FavouritesCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this field description, so the category row
    // layout must define every id looked up here.
    view = finder.findRequiredView(source, R.id.category_count_tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.category_count_tv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.category_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.category_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.cat_overflow_iv, "field 'overflowIv'");
    target.overflowIv = finder.castView(view, R.id.cat_overflow_iv, "field 'overflowIv'");
    view = finder.findRequiredView(source, R.id.anchor_view, "field 'anchorView'");
    target.anchorView = view;
    view = finder.findRequiredView(source, R.id.selector, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cat_overflow_selector, "method 'onClickOverflow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOverflow(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.countTv = null;
    target.titleTv = null;
    target.overflowIv = null;
    target.anchorView = null;
  }
}
