/*
 * Shows a form for commenting on an article, with a one-to-five star rating, name, email, comment
 * text and two consent checkboxes, and posts it over the network. The article arrives as a
 * serialized argument from newInstance and is read in onCreate, before onCreateView uses its
 * title. Taps on the bound views drive setRating and checkErrorAndPostComment. Once validation
 * passes, the request goes through the uncached spice manager in two steps: first a lookup for a
 * pending request under this fragment's hash code, then, if none exists, a new request built from
 * the current field values. On success the hosting activity finishes with RESULT_OK.
 */
package it.solbenia.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import it.solbenia.android.R;
import it.solbenia.android.activities.PrivacyDisclaimerActivity;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.PostCommentResponse;
import it.solbenia.android.spice.request.PostCommentRequest;
import it.solbenia.android.utils.GoogleAnalyticsUtil;
import it.solbenia.android.utils.Utils;
import it.zenvolio.handroix.utils.HdxUiUtility;

public class PostCommentFragment extends BaseFragment {

    /**
     * Bundle key for the serialized Article that newInstance stores and onCreate reads back.
     */
    public static final String KEY_ARTICLE= "key_article";

    @Bind(R.id.title_comment_tv)
    TextView mCommentTitleTv;
    @Bind(R.id.privacy_tv)
    TextView mPrivacyTv;
    @Bind(R.id.rating_1_iv)
    ImageView mRatingStar1;
    @Bind(R.id.rating_2_iv)
    ImageView mRatingStar2;
    @Bind(R.id.rating_3_iv)
    ImageView mRatingStar3;
    @Bind(R.id.rating_4_iv)
    ImageView mRatingStar4;
    @Bind(R.id.rating_5_iv)
    ImageView mRatingStar5;
    @Bind(R.id.name_til)
    TextInputLayout mNameTil;
    @Bind(R.id.customer_name_et)
    EditText mCustomerNameEt;
    @Bind(R.id.email_til)
    TextInputLayout mEmailTil;
    @Bind(R.id.customer_email_et)
    EditText mCustomerEmailEt;
    @Bind(R.id.customer_comment_error_tv)
    TextView mCustomerCommentErrorTv;
    @Bind(R.id.customer_comment_et)
    EditText mCustomerCommentEt;
    @Bind(R.id.marketing_cb)
    AppCompatCheckBox mMarketingCb;
    @Bind(R.id.other_cb)
    AppCompatCheckBox mOtherCb;
    @Bind(R.id.header_view)
    View mTabletHeaderView;
    @Bind(R.id.footer_view)
    View mTabletFooterView;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;

    private Article mArticle;
    /**
     * Star count sent with the comment. onCreateView replaces the initial 1 with 5 before the form
     * is shown.
     */
    private int mRating = 1;

    public PostCommentFragment() {
    }

    /**
     * The article goes into the arguments bundle rather than a field, so it is restored with the
     * fragment's arguments when the system recreates the fragment.
     */
    public static PostCommentFragment newInstance(Article article) {
        PostCommentFragment fragment = new PostCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARTICLE, article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mArticle is left null.
        if (getArguments() != null) {
            mArticle = (Article) getArguments().getSerializable(KEY_ARTICLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent. Binding must come before setRating and the text
        // setup, because those steps use the bound fields.
        View view = inflater.inflate(R.layout.fragment_post_comment, null);
        ButterKnife.bind(this, view);

        setRating(5);

        // Replaces the #1 placeholder of the title string with the article's titolo. For example,
        // the template "Comment on #1" with titolo "Rome" gives "Comment on Rome".
        mCommentTitleTv.setText(mContext.getString(R.string.post_comment_title_article).replace("#1", mArticle.titolo));

        // The privacy string is parsed as HTML, so markup in the resource is rendered as styled
        // text.
        mPrivacyTv.setText(Html.fromHtml(mContext.getResources().getString(R.string.post_comment_privacy)));


        // On phones the tablet header and footer are hidden, and the scroll view gets a top margin
        // equal to the toolbar height. The cast requires the scroll view's parent to be a
        // RelativeLayout.
        if (!isTablet) {
            mTabletHeaderView.setVisibility(View.GONE);
            mTabletFooterView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.hdx_toolbarHeight), 0, 0);
            mScrollView.setLayoutParams(layoutParams);
        }

        return view;
    }

    @OnClick(R.id.send_button)
    void onTabletSendClick() {
        checkErrorAndPostComment();
    }

    /**
     * Closes the hosting activity without setting a result.
     */
    @OnClick(R.id.cancel_button)
    void onTabletCancelClick() {
        getActivity().finish();
    }

    @OnClick(R.id.privacy_tv)
    void onPrivacyClick() {
        Intent intent = new Intent(mContext, PrivacyDisclaimerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rating_1_iv)
    void onStar1Click() {
        setRating(1);
    }

    @OnClick(R.id.rating_2_iv)
    void onStar2Click() {
        setRating(2);
    }

    @OnClick(R.id.rating_3_iv)
    void onStar3Click() {
        setRating(3);
    }

    @OnClick(R.id.rating_4_iv)
    void onStar4Click() {
        setRating(4);
    }

    @OnClick(R.id.rating_5_iv)
    void onStar5Click() {
        setRating(5);
    }

    /**
     * Resets all five stars to the empty image, then fills the first rating of them. For example,
     * setRating(3) fills stars 1 to 3, leaves 4 and 5 empty and sets mRating to 3. A value outside
     * 1 to 5 matches no case, so every star stays empty and mRating keeps its previous value.
     */
    private void setRating(int rating) {
        mRatingStar1.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_empty));
        mRatingStar2.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_empty));
        mRatingStar3.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_empty));
        mRatingStar4.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_empty));
        mRatingStar5.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_empty));
        switch (rating) {
            case 1:
                mRatingStar1.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRating = 1;
                break;
            case 2:
                mRatingStar1.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar2.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRating = 2;
                break;
            case 3:
                mRatingStar1.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar2.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar3.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRating = 3;
                break;
            case 4:
                mRatingStar1.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar2.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar3.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar4.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRating = 4;
                break;
            case 5:
                mRatingStar1.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar2.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar3.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar4.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRatingStar5.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating));
                mRating = 5;
                break;
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus in the activity.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(mContext);  // nothing focused: use a throwaway view for the token
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks the three text fields independently, so every failing field shows its message at
     * once. noErrors can only turn false, and the request starts only if it stayed true through
     * all checks.
     */
    public void checkErrorAndPostComment() {
        boolean noErrors = true;
        hideKeyboard();

        String name = mCustomerNameEt.getText().toString();
        String mail = mCustomerEmailEt.getText().toString();
        String comment = mCustomerCommentEt.getText().toString();

        // An empty name turns on the layout's error, shows the mandatory-field message and sets
        // the EditText's margins to zero.
        if (TextUtils.isEmpty(name)) {
            mNameTil.setErrorEnabled(true);
            mNameTil.setError(mContext.getString(R.string.field_mandatory));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomerNameEt.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mCustomerNameEt.setLayoutParams(params);
            noErrors = false;
        } else {
            // A filled-in name replaces any earlier message with a single space instead of
            // disabling the error.
            mNameTil.setError(" ");
        }

        // Email is checked for emptiness first, then against the platform's email pattern. For
        // example, "a@b" is not empty but has no dotted domain, so it gets the not-an-email
        // message rather than the mandatory one.
        if (TextUtils.isEmpty(mail)) {
            mEmailTil.setErrorEnabled(true);
            mEmailTil.setError(mContext.getString(R.string.field_mandatory));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomerEmailEt.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mCustomerEmailEt.setLayoutParams(params);
            noErrors = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            mEmailTil.setErrorEnabled(true);
            mEmailTil.setError(mContext.getString(R.string.fiel_no_mail));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomerEmailEt.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mCustomerEmailEt.setLayoutParams(params);
            noErrors = false;
        } else {
            mEmailTil.setError(" ");
        }

        // The comment field has no TextInputLayout, so its error is a separate TextView that is
        // shown or hidden.
        if (TextUtils.isEmpty(comment)) {
            mCustomerCommentErrorTv.setText(mContext.getString(R.string.field_mandatory));
            mCustomerCommentErrorTv.setVisibility(View.VISIBLE);
            noErrors = false;
        } else {
            mCustomerCommentErrorTv.setVisibility(View.GONE);
        }

        if (noErrors) {
            enquePostCommentRequest();

        }
    }

    /**
     * Asks the spice manager for a request already pending under this fragment's hash code. If one
     * is running, the new listener is attached to it; otherwise RoboSpice calls onRequestNotFound,
     * which builds and executes the request. A repeated send while a post is in flight therefore
     * joins the existing request instead of starting a second one.
     */
    private void enquePostCommentRequest() {
        mUncachedSpiceManager.addListenerIfPending(PostCommentResponse.class, hashCode(), new PostCommentRequestListener());
    }

    /**
     * Inner class, so its callbacks can read the fragment's views, rating and article directly.
     */
    private class PostCommentRequestListener implements PendingRequestListener<PostCommentResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failed request shows a generic error and leaves the form open for another attempt.
            Utils.showErrorMessage(getActivity(), mContext.getString(R.string.generic_network_error));
        }

        @Override
        public void onRequestSuccess(PostCommentResponse res) {
            // A null response is treated as a network error. A response with esito false shows the
            // server's risposta text instead.
            if (res != null) {
                if (!res.esito) {
                    Utils.showErrorMessage(getActivity(), res.risposta);
                } else {
                    // Sends an analytics event whose value is 1 when the second consent box is
                    // checked and 0 otherwise. The activity then closes with RESULT_OK so that its
                    // caller can react.
                    GoogleAnalyticsUtil.sendEventAction(getString(R.string.google_analytics_category_commenti),
                            getString(R.string.google_analytics_action_inserimento),
                            GoogleAnalyticsUtil.generateScreenName(mArticle),
                            mOtherCb.isChecked() ? 1L : 0L);

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else {
                Utils.showErrorMessage(getActivity(), mContext.getString(R.string.generic_network_error));
            }
        }

        @Override
        public void onRequestNotFound() {
            // Field values are read here, when the request is built, not when validation ran. They
            // are combined with the current mRating and both consent flags.
            String name = mCustomerNameEt.getText().toString();
            String mail = mCustomerEmailEt.getText().toString();
            String comment = mCustomerCommentEt.getText().toString();

            boolean privacyMarketing = mMarketingCb.isChecked();
            boolean privacyOther = mOtherCb.isChecked();

            PostCommentRequest request = new PostCommentRequest(mArticle.idArticolo, name, mail, comment, mRating, privacyMarketing, privacyOther);
            // same cache key as enquePostCommentRequest so a pending request is found again
            mUncachedSpiceManager.execute(request, PostCommentFragment.this.hashCode(), -1L, new PostCommentRequestListener());
        }
    }
}
