/*
 * Reads and writes small app settings kept in three private SharedPreferences files.
 * gustissiomo_pref holds the date offsets, the first-run flag, the ad subscription flag, the
 * database version and the alert lock. preference_alarm_notification holds the three alarm times
 * and the favourites migration flag. preference_screen_timeout holds the screen-timeout switch.
 * Each setter saves with commit, and each getter supplies its own default for a missing key. File
 * names and keys are repeated as literals in each method, so a paired setter and getter must use
 * the same strings.
 */
package it.solbenia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PreferenceUtils {
    /**
     * Maps an alarm slot id of 0, 1 or 2 to the key that setAlarm stores under. getAlarms reads
     * the same three keys in the same order.
     */
    private static final HashMap<Integer, String> alarmKeyPref = new HashMap<>();

    static {
        alarmKeyPref.put(0, "pref_alarm_min");
        alarmKeyPref.put(1, "pref_alarm_med");
        alarmKeyPref.put(2, "pref_alarm_max");
    }

    public static void setLastDateOffset(Context context, String lastDateOffset) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("last_date_offset", lastDateOffset);
        // commit writes synchronously, so the value is on disk when this method returns, and the
        // calling thread waits for that write.
        editor.commit();
    }

    public static String getLastDateOffset(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        // Returns null until setLastDateOffset has been called at least once.
        return sharedPref.getString("last_date_offset", null);
    }

    public static void setDbAssetDateOffset(Context context, String lastDateOffset) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("pref_db_asset_date_offset", lastDateOffset);
        editor.commit();
    }

    public static String getDbAssetDateOffset(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        // Returns null until setDbAssetDateOffset has stored a value. This key is separate from
        // last_date_offset, although both live in the same file.
        return sharedPref.getString("pref_db_asset_date_offset", null);
    }

    public static void setAlarm(Context context, long date, String keyPref) {
        SharedPreferences prefAlarmNotification = context.getSharedPreferences(
                "preference_alarm_notification",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefAlarmNotification.edit();
        editor.putLong(keyPref, date);
        editor.commit();
    }

    public static long[] getAlarms(Context context) {
        SharedPreferences prefAlarmNotification = context.getSharedPreferences("preference_alarm_notification", Context.MODE_PRIVATE);

        // Slot order is 0, 1, 2, matching alarmKeyPref. A slot that was never set reads as 0.
        return new long[]{prefAlarmNotification.getLong("pref_alarm_min", 0L),
                prefAlarmNotification.getLong("pref_alarm_med", 0L),
                prefAlarmNotification.getLong("pref_alarm_max", 0L)
        };
    }

    public static String getAlarmKeyPref(int id){
        // Any id outside 0 to 2 returns null.
        return alarmKeyPref.get(id);
    }

    public static void setScreenTimeOutEnabled(Context ctx, boolean val) {
        SharedPreferences prefScreenTimeOutEnabled = ctx.getSharedPreferences("preference_screen_timeout", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefScreenTimeOutEnabled.edit();
        editor.putBoolean("pref_screen_timeout_enabled", val);
        editor.commit();
    }

    public static boolean getScreenTimeOutEnabled(Context context) {
        SharedPreferences prefScreenTimeOutEnabled = context.getSharedPreferences("preference_screen_timeout", Context.MODE_PRIVATE);
        // Defaults to false, so the switch stays off until it is explicitly set.
        return prefScreenTimeOutEnabled.getBoolean("pref_screen_timeout_enabled", false);
    }

    public static boolean areOldFavouritesMigrated(Context context) {
        // The migration flag is kept in the alarm file rather than in gustissiomo_pref, and
        // setOldFavouritesMigrated writes to that same file.
        SharedPreferences prefAlarmNotification = context.getSharedPreferences("preference_alarm_notification", Context.MODE_PRIVATE);
        return prefAlarmNotification.getBoolean("pref_fav_migrated", false);
    }

    public static void setOldFavouritesMigrated(Context ctx) {
        SharedPreferences prefAlarmNotification = ctx.getSharedPreferences(
                "preference_alarm_notification",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefAlarmNotification.edit();
        editor.putBoolean("pref_fav_migrated", true);
        editor.commit();
    }

    public static void setIsFirstTime(Context context, boolean firstTime) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("is_first_time", firstTime);
        editor.commit();
    }

    public static boolean getIsFirstTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first run until false has been stored.
        return sharedPref.getBoolean("is_first_time", true);
    }

    public static boolean getHasNoAdsSubscription(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored. It shares its key with
        // setHasRemoveAdsSubscription.
        return sharedPref.getBoolean("pref_has_no_ads_subscription", false);
    }

    public static void setHasRemoveAdsSubscription(Context context, boolean hasSubscription) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("pref_has_no_ads_subscription", hasSubscription);
        editor.commit();
    }

    public static void setLastDbVersion(Context context, int version) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("last_db_version", version);
        editor.commit();
    }

    public static int getLastDbVersion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        // Returns -1 when nothing is stored. Utils.isDbVersionUpdated compares this value against
        // OrmHelper.DATABASE_VERSION.
        return sharedPref.getInt("last_db_version", -1);
    }

    private static void setAlertLock(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("alert_lock", key);
        editor.commit();
    }

    /**
     * Returns true and stores key when no lock is stored or the stored lock differs from key.
     * Returns false when key equals the stored lock. For example, calls with "a", "a", "b", "a"
     * return true, false, true, true, so a key is reported again once a different key has replaced
     * it.
     */
    public static boolean getAlertLock(Context context, String key) {
        boolean showAlert = false;
        SharedPreferences sharedPref = context.getSharedPreferences("gustissiomo_pref", Context.MODE_PRIVATE);
        String alert_lock = sharedPref.getString("alert_lock", "");
        if (alert_lock.equals("")) {
            setAlertLock(context, key);
            showAlert = true;
        } else {
            if (!alert_lock.equals(key)) {
                setAlertLock(context, key);
                showAlert = true;
            }
        }
        return showAlert;
    }

}
