/*
 * Connects HomeFragment's two card containers and its two "more" labels to an inflated view. bind
 * looks up each id in source, casts and stores the containers on the target, and puts debounced
 * click listeners on the labels that call the fragment's handlers. unbind clears only the two
 * container fields.
 */
package it.solbenia.android.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the view; the text names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.last_recipes_container, "field 'mLastRecipesContainer'");
    target.mLastRecipesContainer = finder.castView(view, R.id.last_recipes_container, "field 'mLastRecipesContainer'");
    view = finder.findRequiredView(source, R.id.premium_container, "field 'mPremiumContainer'");
    target.mPremiumContainer = finder.castView(view, R.id.premium_container, "field 'mPremiumContainer'");
    view = finder.findRequiredView(source, R.id.more_last_recipes_label, "method 'onMoreLastRecipesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMoreLastRecipesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.more_premium_label, "method 'onMorePremiumClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMorePremiumClick();
        }
      });
  }

  /**
   * The label click listeners stay attached; only the field references on the target are dropped.
   */
  @Override
  public void unbind(T target) {
    target.mLastRecipesContainer = null;
    target.mPremiumContainer = null;
  }
}
