/*
 * Builds a credits panel by inflating a fixed layout into this frame, keeping its icons, labels
 * and link rows in public fields, and wiring the web, mail and phone rows to HdxDialog helpers.
 * Each constructor calls init, and init calls makeControllerView, so the fields and click
 * listeners are set once construction returns. The click handlers read mContext when tapped, so
 * init must store it before inflation.
 */
package it.zenvolio.handroix.hdx_creditsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.zenvolio.handroix.baseuiwidgets.widgets.HdxTextView;
import it.zenvolio.handroix.dialogs.HdxDialog;
import it.zenvolio.handroix.drawer.R;

public class HdxCreditsView extends FrameLayout {

    /**
     * Used by makeControllerView to get the inflater and by each click listener when it runs.
     */
    private Context mContext;
    /**
     * Filled by makeControllerView during construction; they are public so that callers can
     * restyle or hide parts of the panel afterwards.
     */
    public LinearLayout mHdxCreditsWhatWeDoContainer, mHdxCreditsWebLinkContainer, mHdxCreditsMailLinkContainer, mHdxCreditsTelLinkContainer;
    public ImageView mHdxCreditsMobileIv, mHdxCreditsWebIv, mHdxCreditsEcommerceIv, mHdxCreditsUxUiIv;
    public HdxTextView mHdxCreditsMobileTv, mHdxCreditsWebTv, mHdxCreditsEcommerceTv, mHdxCreditsUxUiTv;
    public ImageView mHdxCreditsWebLinkIv, mHdxCreditsMailLinkIv, mHdxCreditsTelLinkIv;
    public HdxTextView mHdxCreditsWebLinkTv, mHdxCreditsMailLinkTv, mHdxCreditsTelLinkTv;

    private View mRoot;

    public HdxCreditsView(Context context) {
        super(context);
        init(context);
    }

    public HdxCreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HdxCreditsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so this overload needs
     * that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HdxCreditsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Must come first because makeControllerView and the listeners read mContext, not the
        // context parameter.
        mContext = context;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Clears any children so that the frame holds only the freshly inflated tree.
        removeAllViews();
        View v = makeControllerView(context);
        // Explicit MATCH_PARENT params are needed because the tree is inflated without a parent,
        // so the layout's own root size attributes are ignored.
        addView(v, frameParams);
    }

    /**
     * Subclasses may override this, but the overriding method must still return the inflated root
     * and fill the fields the listeners below depend on.
     */
    protected View makeControllerView(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflater.inflate(R.layout.view_credits, null);

        // Each cast throws ClassCastException if the layout uses a different view type; a missing
        // id leaves the field null, and for the three link containers that fails with a
        // NullPointerException when their listeners are set.
        mHdxCreditsWhatWeDoContainer = (LinearLayout) mRoot.findViewById(R.id.hdx_credits_what_we_do_container);

        mHdxCreditsMobileIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_mobile_iv);
        mHdxCreditsWebIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_web_iv);
        mHdxCreditsEcommerceIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_ecommerce_iv);
        mHdxCreditsUxUiIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_uxui_iv);

        mHdxCreditsMobileTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_mobile_tv);
        mHdxCreditsWebTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_web_tv);
        mHdxCreditsEcommerceTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_ecommerce_tv);
        mHdxCreditsUxUiTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_uxui_tv);

        mHdxCreditsWebLinkContainer = (LinearLayout) mRoot.findViewById(R.id.hdx_credits_web_link_container);
        mHdxCreditsWebLinkIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_web_link_iv);
        mHdxCreditsWebLinkTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_web_link_tv);

        mHdxCreditsMailLinkContainer = (LinearLayout) mRoot.findViewById(R.id.hdx_credits_mail_link_container);
        mHdxCreditsMailLinkIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_mail_link_iv);
        mHdxCreditsMailLinkTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_mail_link_tv);

        mHdxCreditsTelLinkContainer = (LinearLayout) mRoot.findViewById(R.id.hdx_credits_tel_link_container);
        mHdxCreditsTelLinkIv = (ImageView) mRoot.findViewById(R.id.hdx_credits_tel_link_iv);
        mHdxCreditsTelLinkTv = (HdxTextView) mRoot.findViewById(R.id.hdx_credits_tel_link_tv);

        // The listener goes on the whole row, so a tap on either the icon or the text triggers it.
        mHdxCreditsWebLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HdxDialog.openUrlInWebsite(mContext, mContext.getString(R.string.hdx_credits_link_web_real));
            }
        });

        mHdxCreditsMailLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one recipient comes from a string resource, and the three remaining string
                // arguments are passed empty.
                HdxDialog.openEmailDefaultApp(mContext, new String[]{mContext.getString(R.string.hdx_credits_link_mail)}, "", "","");
            }
        });

        mHdxCreditsTelLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the number from the resource to HdxDialog.openPhoneDialer.
                HdxDialog.openPhoneDialer(mContext, mContext.getString(R.string.hdx_credits_link_tel));
            }
        });

        return mRoot;
    }
}
