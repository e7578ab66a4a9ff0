/*
 * Shows the bundled privacy disclaimer page. onCreate binds the content frame, sets the toolbar
 * title, inflates the disclaimer layout into that frame and loads the HTML from the app assets
 * into its WebView; onDestroy unbinds the views.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import it.solbenia.android.R;
import it.solbenia.android.activities.base.BaseBackActivity;

public class PrivacyDisclaimerActivity extends BaseBackActivity {

    private WebView webView;

    @Bind(R.id.content_frame)
    FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before frameLayout is used below; binding throws if the layout set so far has
        // no content_frame.
        ButterKnife.bind(this);

        setDefaultToolbarTitle(getString(R.string.title_privacy));

        // Inflated with no parent and added to the frame by hand, so layout params on the XML root
        // are not applied against the frame.
        View privacyDisclaimerView =
                getLayoutInflater().inflate(R.layout.activity_privacy_disclaimer, null);

        webView = (WebView) privacyDisclaimerView.findViewById(R.id.webviewPrivacyDisclaimer);

        frameLayout.addView(privacyDisclaimerView);

        webView.loadUrl("file:///android_asset/privacy_disclaimer.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }
}
