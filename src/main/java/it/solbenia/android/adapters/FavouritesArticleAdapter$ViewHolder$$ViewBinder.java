/*
 * Wires a FavouritesArticleAdapter row holder to its layout. bind looks up each view by id, stores
 * the image, title, overflow icon and anchor view in the holder's fields, and sends taps on the
 * row selector to onClick and taps on the overflow selector to onClickOverflow. unbind clears the
 * four view fields again.
 */
package it.solbenia.android.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class FavouritesArticleAdapter$ViewHolder$$ViewBinder<T extends FavouritesArticleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks this id, so
    // every id looked up here must exist in the inflated row layout.
    view = finder.findRequiredView(source, R.id.article_iv, "field 'articleIv'");
    target.articleIv = finder.castView(view, R.id.article_iv, "field 'articleIv'");
    view = finder.findRequiredView(source, R.id.article_title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.article_title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.cat_overflow_iv, "field 'overflowIv'");
    target.overflowIv = finder.castView(view, R.id.cat_overflow_iv, "field 'overflowIv'");
    view = finder.findRequiredView(source, R.id.anchor_view, "field 'anchorView'");
    target.anchorView = view;
    view = finder.findRequiredView(source, R.id.selector, "method 'onClick'");
    // The debouncing listener keeps rapid repeated taps from each reaching the holder.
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
    target.articleIv = null;
    target.titleTv = null;
    target.overflowIv = null;
    target.anchorView = null;
  }
}
