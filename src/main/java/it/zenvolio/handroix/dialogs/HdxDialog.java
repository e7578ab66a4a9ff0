/*
 * Three static helpers, each building an implicit intent and starting it from the given context.
 * The URL and dialer intents are started directly, and the mail intent goes through a chooser.
 */
package it.zenvolio.handroix.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a web address, a mail or a phone number to the app that handles it.
 */
public class HdxDialog {

    public static void openUrlInWebsite(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openEmailDefaultApp(Context context, String[] recipients, String subject, String text, String chooserTitle) {
        // SENDTO with a bare "mailto:" URI offers only apps that handle mail. The recipients
        // travel in EXTRA_EMAIL, not in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void openPhoneDialer(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
