/*
 * Wires a SearchAdvancedFilterDialog to its inflated layout. bind looks up the icon, title and
 * list views by id and stores them in the dialog's fields, and hooks the cancel button to
 * cancelClicked. unbind clears those three fields again, so bind must run before the fields are
 * read.
 */
package it.solbenia.android.fragments.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SearchAdvancedFilterDialog$$ViewBinder<T extends SearchAdvancedFilterDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.icon_iv, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIconIv = null;
    target.mTitleTv = null;
    target.mListView = null;
  }
}
