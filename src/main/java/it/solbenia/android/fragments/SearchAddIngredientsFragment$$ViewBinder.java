/*
 * Connects a SearchAddIngredientsFragment to its inflated views. bind looks up each required view
 * by resource id, casts it to the field's type and stores it on the target. It routes clicks on
 * the close icon to onCloseClick and clicks on the add button to onAddClick, through debouncing
 * listeners. unbind sets the same eight fields back to null. bind has to run before the fragment
 * touches any of these fields.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;
import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class SearchAddIngredientsFragment$$ViewBinder<T extends SearchAddIngredientsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = (EditText) finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.search_iv, "field 'mSearchIv'");
    target.mSearchIv = (ImageView) finder.castView(view, R.id.search_iv, "field 'mSearchIv'");
    // The close icon is both a field and a click target, so the view just found also gets a
    // listener after it is cast.
    view = finder.findRequiredView(source, R.id.close_iv, "field 'mCloseSearchIv' and method 'onCloseClick'");
    target.mCloseSearchIv = (ImageView) finder.castView(view, R.id.close_iv, "field 'mCloseSearchIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'mVerticalRecyclerViewFastScroller'");
    target.mVerticalRecyclerViewFastScroller = (VerticalRecyclerViewFastScroller) finder.castView(view, R.id.fast_scroller, "field 'mVerticalRecyclerViewFastScroller'");
    view = finder.findRequiredView(source, R.id.fast_scroller_section_title_indicator, "field 'mSectionTitleIndicator'");
    target.mSectionTitleIndicator = (SectionTitleIndicator) finder.castView(view, R.id.fast_scroller_section_title_indicator, "field 'mSectionTitleIndicator'");
    // The scroller container and the no-results view are stored as plain View fields, so they need
    // no cast.
    view = finder.findRequiredView(source, R.id.scroller_container, "field 'mScrollerContainer'");
    target.mScrollerContainer = view;
    view = finder.findRequiredView(source, R.id.no_results_view, "field 'mNoResultView'");
    target.mNoResultView = view;
    // The add button has no field; it is looked up only so the onAddClick listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.add_ingredient_btn, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mSearchEt = null;
    target.mSearchIv = null;
    target.mCloseSearchIv = null;
    target.mRecyclerView = null;
    target.mVerticalRecyclerViewFastScroller = null;
    target.mSectionTitleIndicator = null;
    target.mScrollerContainer = null;
    target.mNoResultView = null;
  }
}
