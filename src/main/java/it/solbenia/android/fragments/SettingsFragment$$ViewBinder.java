/*
 * Binds SettingsFragment's views: bind stores five required views in the fragment's fields and
 * attaches click listeners that call the feedback, remove-ads, info, credits and update-database
 * handlers, and unbind clears the five fields. Each lookup fails with its quoted description if
 * the view is missing, and each listener is a DebouncingOnClickListener, which drops rapid repeat
 * clicks.
 */
package it.solbenia.android.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The feedback button is both stored and clickable; the fragment later changes its visibility,
    // so the field must be bound.
    view = finder.findRequiredView(source, R.id.feedback_btn, "field 'layoutFeedbackBtn' and method 'onFeedbackClick'");
    target.layoutFeedbackBtn = finder.castView(view, R.id.feedback_btn, "field 'layoutFeedbackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
    // The timeout switch is stored without a listener here; the fragment attaches its own change
    // listener.
    view = finder.findRequiredView(source, R.id.timeout_switch, "field 'timeOutSwitch'");
    target.timeOutSwitch = finder.castView(view, R.id.timeout_switch, "field 'timeOutSwitch'");
    view = finder.findRequiredView(source, R.id.screen_timeout_btn, "field 'timeOutbtn'");
    // The two fields typed as plain View are assigned without castView.
    target.timeOutbtn = view;
    view = finder.findRequiredView(source, R.id.remove_ads_btn, "field 'mRemoveAdsBtn' and method 'onRemoveAdsBtnClick'");
    target.mRemoveAdsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRemoveAdsBtnClick();
      }
    });
    // The info, credits and update-database buttons get listeners only, with no field, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.info_btn, "method 'onInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.credits_btn, "method 'onCreditsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreditsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_db_btn, "method 'onUpdateDbClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpdateDbClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutFeedbackBtn = null;
    target.versionTv = null;
    target.timeOutSwitch = null;
    target.timeOutbtn = null;
    target.mRemoveAdsBtn = null;
  }
}
