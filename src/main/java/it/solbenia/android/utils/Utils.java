/*
 * Small helpers used across the app: timestamped debug logging, coloured Snackbars, checks on the
 * installed and bundled database files and on the stored schema version, formatting of cooking
 * times and ingredient doses, a share chooser, pixel-to-dp conversion and changelog text assembly.
 * The version check reads PreferenceUtils and compares it with OrmHelper.DATABASE_VERSION. On
 * Android versions before 22, the share helper reports through GoogleAnalyticsUtil.
 */
package it.solbenia.android.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import it.solbenia.android.R;
import it.solbenia.android.db.OrmHelper;
import it.zenvolio.handroix.utils.HdxDateUtility;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

public class Utils {

    public static void track(String message) {
        Date d = new Date();

        // The time is appended to the millisecond, so the gap between two track calls can be read
        // straight from the log.
        Log.d("TRACK", message + " @ " + HdxDateUtility.convertDateToString(d,"dd/MM/yyyy HH:mm:ss.SSS"));
    }

    public static Snackbar getInfoSnackbar(Activity activity, String message) {
        // Requires a view with id content_frame in the activity's layout. showErrorMsg below
        // anchors on android.R.id.content instead.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.content_frame), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(HdxUiUtility.getColor(activity, R.color.colorMessageInfo));
        return snackbar;
    }

    public static void showErrorMessage(Activity activity, String errorMessage) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.content_frame), errorMessage, Snackbar.LENGTH_LONG);
        // The background is a literal ARGB int, unlike the colour resource that info messages use.
        snackbar.getView().setBackgroundColor(0xFFFF4444);
        snackbar.show();
    }

    public static void showInfoMessage(Activity activity, String message) {
        Snackbar snackbar = getInfoSnackbar(activity, message);
        snackbar.show();
    }


    /**
     * Points at solbenia.db in the app's database directory. The file may not exist yet.
     */
    public static File getInstalledDbFile(Context context) {
        return context.getDatabasePath("solbenia.db");
    }

    /**
     * Check if database is already installed on mobile device
     */
    public static boolean checkInstalledDb(Context context) {
        File file = getInstalledDbFile(context);
        return file.exists();
    }

    /**
     * Check if the stored database version differs from the current one
     */
    public static boolean isDbVersionUpdated(Context context) {
        boolean returnValue = false;
        int lastDbVersion = PreferenceUtils.getLastDbVersion(context);
        // Any stored value other than DATABASE_VERSION, including the default -1, reports true.
        if (lastDbVersion != OrmHelper.DATABASE_VERSION) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Check if database exists in application's assets
     */
    public static boolean checkAssetDb(Context context) {
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        boolean findAssetFile = false;
        try {
            // Opening and immediately closing the stream confirms the asset exists without reading
            // it. An IOException means the asset is missing, and the method returns false.
            assetManager.open("initial.db").close();
            findAssetFile = true;
        } catch (IOException e) {

        }
        return findAssetFile;
    }

    public static void showErrorMsg(Activity activity, String errorMessage) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(0xFFFF4444);
        snackbar.show();
    }

    public static String convertMinuteToStringTime(Integer minute) {
        String returnString = "";
        try {
            // For example, 45 gives "45'", 90 gives "1h 30'", and 120 gives "2h " with a trailing
            // space and no minutes part. A null value throws when unboxed, and the catch returns
            // an empty string.
            if (minute < 60) {
                returnString = minute + "'";
            } else {
                int hours = minute / 60;
                int remainingMinutes = minute % 60;
                returnString = String.valueOf(hours) + "h ";
                if (remainingMinutes > 0) {
                    returnString += String.valueOf(remainingMinutes) + "'";
                }
            }
        } catch (Exception e) {
            returnString = "";
        }

        return returnString;
    }

    public static String getDose(Double quantita, Integer idUnita, String unita) {
        String returnString = "";
        try {
            // The quantity is shown only when positive, with a trailing .0 trimmed. For example,
            // 2.0 with "g" gives "2 g", 0.5 gives "0.5 g", and 0 gives just "g". A null quantity
            // is caught and returns an empty string.
            if (quantita > 0) {
                returnString = String.valueOf(quantita);
                if (returnString.endsWith(".0")) {
                    returnString = returnString.substring(0, returnString.length() - 2);
                }

                returnString += " ";
            }
            returnString += unita;

        } catch (Exception e) {
            returnString = "";
        }

        return returnString;
    }

    public static void shareText(Activity context, String subject, String textToShare, Class broadcastReceiverClass) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.setType("text/plain");

        // On API 22 and above, the chooser reports the chosen target to broadcastReceiverClass
        // through the IntentSender. Below that, the share event is sent to analytics as soon as
        // the chooser opens, without waiting for a choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            /*
                call a broadcast receiverClass to receive shared intent result
                this is available only from API >= 22
             */
            Intent intentReceiver = new Intent(context, broadcastReceiverClass);
            // Using request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per receiver
            // class and replaces its extras on each call.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_chooser_title), pendingIntent.getIntentSender()));

        } else {
            GoogleAnalyticsUtil.sendEventAction(context.getString(R.string.google_analytics_category_condivisione), subject, null, null);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_chooser_title)));

        }
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the density scale. For example, at 480 dpi the scale is 3, so 30 px
        // becomes 10 dp.
        return px / (metrics.densityDpi / 160f);
    }


    public static String generateChangelog(ArrayList<String> changelogNotes) throws UnsupportedEncodingException {

        String changelog = "";
        StringBuilder sb = new StringBuilder(changelog);
        for (String changelogRow : changelogNotes) {
            // Each note is encoded with the platform default charset, decoded again as UTF-8, and
            // written as its own dash-prefixed line. For example, [a, b] gives "- a\n- b\n", and
            // an empty list gives an empty string.
            sb.append("- " + new String(changelogRow.getBytes(), "UTF-8") + "\n");
        }
        changelog = sb.toString();

        return changelog;
    }

}
