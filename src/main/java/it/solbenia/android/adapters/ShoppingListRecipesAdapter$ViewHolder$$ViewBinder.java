/*
 * Connects a removable recipe-row holder to its views. bind finds the image, delete icon and title
 * by id and casts each into the holder's field, and findRequiredView fails if any is absent.
 * unbind nulls the three fields. No listeners are set here; the delete click is wired in the
 * holder's constructor.
 */
package it.solbenia.android.adapters;

import android.view.View;

import butterknife.ButterKnife;

import it.solbenia.android.R;

public class ShoppingListRecipesAdapter$ViewHolder$$ViewBinder<T extends ShoppingListRecipesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_iv, "field 'mImageIv'");
    target.mImageIv = finder.castView(view, R.id.image_iv, "field 'mImageIv'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'mDeleteIv'");
    target.mDeleteIv = finder.castView(view, R.id.delete_iv, "field 'mDeleteIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mImageIv = null;
    target.mDeleteIv = null;
    target.mTitleTv = null;
  }
}
