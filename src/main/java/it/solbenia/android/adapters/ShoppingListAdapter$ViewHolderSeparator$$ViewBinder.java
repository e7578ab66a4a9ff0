package it.solbenia.android.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class ShoppingListAdapter$ViewHolderSeparator$$ViewBinder<T extends ShoppingListAdapter.ViewHolderSeparator> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.separator_recipe_img, "field 'recipeImg' and method 'onClick'");
    target.recipeImg = finder.castView(view, R.id.separator_recipe_img, "field 'recipeImg'");
    // Debouncing collapses rapid repeat taps, so a double tap on the image starts the detail
    // screen once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.separator_text_tv, "field 'separatorTv'");
    target.separatorTv = finder.castView(view, R.id.separator_text_tv, "field 'separatorTv'");
  }

  @Override public void unbind(T target) {
    target.recipeImg = null;
    target.separatorTv = null;
  }
}
