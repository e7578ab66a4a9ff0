package it.solbenia.android.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import it.solbenia.android.R;

/**
 * Binds the view with id content_frame to the target's frameLayout field, and clears the field
 * again on unbind. ButterKnife.bind on the activity reaches this class.
 */
public class PrivacyDisclaimerActivity$$ViewBinder<T extends PrivacyDisclaimerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // FrameLayout.
    view = (View) finder.findRequiredView(source, R.id.content_frame, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.content_frame, "field 'frameLayout'");
  }

  @Override public void unbind(T target) {
    target.frameLayout = null;
  }
}
