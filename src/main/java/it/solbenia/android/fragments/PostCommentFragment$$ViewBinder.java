/*
 * Wires the comment form's views to a PostCommentFragment and later detaches them. bind looks up
 * each view by id in source through the ButterKnife finder, casts it to the field's declared type
 * and stores it on target. It also attaches click listeners that forward to the fragment's handler
 * methods, and unbind clears the same 18 fields. bind must run after the form layout is inflated,
 * because every lookup is required and fails when its id is missing. unbind should follow when the
 * view is torn down, so that the fragment no longer references those views.
 */
package it.solbenia.android.fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class PostCommentFragment$$ViewBinder<T extends it.solbenia.android.fragments.PostCommentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. The quoted description passed to
   * findRequiredView and castView only names the field or method; it appears in the exception
   * thrown when an id is absent or a view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_comment_tv, "field 'mCommentTitleTv'");
    target.mCommentTitleTv = finder.castView(view, R.id.title_comment_tv, "field 'mCommentTitleTv'");
    // The privacy text is both a field and a click target, so its description mentions both. The
    // listener is attached to the same view that was just stored.
    view = finder.findRequiredView(source, R.id.privacy_tv, "field 'mPrivacyTv' and method 'onPrivacyClick'");
    target.mPrivacyTv = finder.castView(view, R.id.privacy_tv, "field 'mPrivacyTv'");
    // DebouncingOnClickListener swallows a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClick();
      }
    });
    // Each of the five star images gets its own listener. The handlers it calls pass a fixed value
    // from 1 to 5 to the fragment's setRating.
    view = finder.findRequiredView(source, R.id.rating_1_iv, "field 'mRatingStar1' and method 'onStar1Click'");
    target.mRatingStar1 = finder.castView(view, R.id.rating_1_iv, "field 'mRatingStar1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStar1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_2_iv, "field 'mRatingStar2' and method 'onStar2Click'");
    target.mRatingStar2 = finder.castView(view, R.id.rating_2_iv, "field 'mRatingStar2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStar2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_3_iv, "field 'mRatingStar3' and method 'onStar3Click'");
    target.mRatingStar3 = finder.castView(view, R.id.rating_3_iv, "field 'mRatingStar3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStar3Click();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_4_iv, "field 'mRatingStar4' and method 'onStar4Click'");
    target.mRatingStar4 = finder.castView(view, R.id.rating_4_iv, "field 'mRatingStar4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStar4Click();
      }
    });
    view = finder.findRequiredView(source, R.id.rating_5_iv, "field 'mRatingStar5' and method 'onStar5Click'");
    target.mRatingStar5 = finder.castView(view, R.id.rating_5_iv, "field 'mRatingStar5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStar5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.name_til, "field 'mNameTil'");
    target.mNameTil = finder.castView(view, R.id.name_til, "field 'mNameTil'");
    view = finder.findRequiredView(source, R.id.customer_name_et, "field 'mCustomerNameEt'");
    target.mCustomerNameEt = finder.castView(view, R.id.customer_name_et, "field 'mCustomerNameEt'");
    view = finder.findRequiredView(source, R.id.email_til, "field 'mEmailTil'");
    target.mEmailTil = finder.castView(view, R.id.email_til, "field 'mEmailTil'");
    view = finder.findRequiredView(source, R.id.customer_email_et, "field 'mCustomerEmailEt'");
    target.mCustomerEmailEt = finder.castView(view, R.id.customer_email_et, "field 'mCustomerEmailEt'");
    view = finder.findRequiredView(source, R.id.customer_comment_error_tv, "field 'mCustomerCommentErrorTv'");
    target.mCustomerCommentErrorTv = finder.castView(view, R.id.customer_comment_error_tv, "field 'mCustomerCommentErrorTv'");
    view = finder.findRequiredView(source, R.id.customer_comment_et, "field 'mCustomerCommentEt'");
    target.mCustomerCommentEt = finder.castView(view, R.id.customer_comment_et, "field 'mCustomerCommentEt'");
    view = finder.findRequiredView(source, R.id.marketing_cb, "field 'mMarketingCb'");
    target.mMarketingCb = finder.castView(view, R.id.marketing_cb, "field 'mMarketingCb'");
    view = finder.findRequiredView(source, R.id.other_cb, "field 'mOtherCb'");
    target.mOtherCb = finder.castView(view, R.id.other_cb, "field 'mOtherCb'");
    // The header and footer fields are declared as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.header_view, "field 'mTabletHeaderView'");
    target.mTabletHeaderView = view;
    view = finder.findRequiredView(source, R.id.footer_view, "field 'mTabletFooterView'");
    target.mTabletFooterView = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // The send and cancel buttons have no field and only their click handlers are wired, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.send_button, "method 'onTabletSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabletSendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onTabletCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabletCancelClick();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the fragment drops its view references. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCommentTitleTv = null;
    target.mPrivacyTv = null;
    target.mRatingStar1 = null;
    target.mRatingStar2 = null;
    target.mRatingStar3 = null;
    target.mRatingStar4 = null;
    target.mRatingStar5 = null;
    target.mNameTil = null;
    target.mCustomerNameEt = null;
    target.mEmailTil = null;
    target.mCustomerEmailEt = null;
    target.mCustomerCommentErrorTv = null;
    target.mCustomerCommentEt = null;
    target.mMarketingCb = null;
    target.mOtherCb = null;
    target.mTabletHeaderView = null;
    target.mTabletFooterView = null;
    target.mScrollView = null;
  }
}
