// Stand-in for the Apptentive feedback SDK (com.apptentive.android.sdk): the served version lacks
// canShowMessageCenter(). Its message center here is a feedback mail written in the user's mail app.
package com.apptentive.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Apptentive {

    private static boolean sRegistered;

    public static void register(Application application, String apiKey) {
        sRegistered = true;
    }

    public static boolean canShowMessageCenter() {
        return sRegistered;
    }

    public static void showMessageCenter(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        context.startActivity(intent);
    }
}
