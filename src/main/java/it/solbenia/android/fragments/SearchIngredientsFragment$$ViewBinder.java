/*
 * Wires SearchIngredientsFragment to its layout: bind looks up each required view in source,
 * stores three of them in the fragment's fields and routes clicks on the show-result and
 * add-ingredient buttons to the fragment's handlers, and unbind clears those fields. Each lookup
 * fails with the quoted field or method description if the view is missing.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SearchIngredientsFragment$$ViewBinder<T extends SearchIngredientsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_ingredient_hint, "field 'mSearchHint'");
    target.mSearchHint = finder.castView(view, R.id.search_ingredient_hint, "field 'mSearchHint'");
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
    // The show-result view is both stored and given a listener, so one lookup serves both; the
    // add-ingredient button only gets a listener.
    view = finder.findRequiredView(source, R.id.show_result_btn, "field 'mShowResultBtn' and method 'onShowResultClick'");
    target.mShowResultBtn = finder.castView(view, R.id.show_result_btn, "field 'mShowResultBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowResultClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_ingredient_btn, "method 'onAddIngredientsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddIngredientsClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSearchHint = null;
    target.mRecyclerView = null;
    target.mShowResultBtn = null;
  }
}
