/*
 * Copies the views of the search layout into FreeSearchFragment's fields when
 * ButterKnife.bind(this, v) runs in onCreateView, and ties taps on the close icon to onCloseClick;
 * unbind clears the same seven fields.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class FreeSearchFragment$$ViewBinder<T extends it.solbenia.android.fragments.FreeSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field if the id is missing from
    // the inflated layout, so a layout change shows up at bind time.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.no_results_view, "field 'mNoResultView'");
    target.mNoResultView = view;
    view = finder.findRequiredView(source, R.id.empty_msg_tv, "field 'mEmptyViewMsgTv'");
    // castView converts the found view to the field's declared type, here TextView.
    target.mEmptyViewMsgTv = finder.castView(view, R.id.empty_msg_tv, "field 'mEmptyViewMsgTv'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.search_iv, "field 'mSearchIv'");
    target.mSearchIv = finder.castView(view, R.id.search_iv, "field 'mSearchIv'");
    view = finder.findRequiredView(source, R.id.close_iv, "field 'mCloseSearchIv' and method 'onCloseClick'");
    target.mCloseSearchIv = finder.castView(view, R.id.close_iv, "field 'mCloseSearchIv'");
    // The debouncing wrapper filters rapid repeat taps before calling onCloseClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid_rv, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the fragment drop its references to the old view tree.
    target.mEmptyView = null;
    target.mNoResultView = null;
    target.mEmptyViewMsgTv = null;
    target.mSearchEt = null;
    target.mSearchIv = null;
    target.mCloseSearchIv = null;
    target.mRecyclerView = null;
  }
}
