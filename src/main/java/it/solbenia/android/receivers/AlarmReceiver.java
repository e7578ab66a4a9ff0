package it.solbenia.android.receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import it.solbenia.android.R;
import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.utils.PreferenceUtils;

/**
 * Posts the reminder notification when a scheduled alarm fires. Each alarm slot id is also the
 * PendingIntent request code.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public final static long MILLISECONDI_IN_UN_GIORNO = 86400000;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // impostiamo a -1 l'id dell'alram che ha appena lanciato la notifica (alam -> receiver -> notification)
        int id = intent.getIntExtra("ID", 0);
        // A missing ID extra defaults to 0, so slot 0 would be the one cleared.
        String keyPref = PreferenceUtils.getAlarmKeyPref(id);
        // -1 marks the slot as already fired; the boot receiver skips -1 entries.
        PreferenceUtils.setAlarm(context, -1, keyPref);

        alarmNotification(context);
    }

    public static void alarmNotification(Context ctx)
    {
        NotificationCompat.Builder ncBuilder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(ctx.getResources().getString(R.string.app_name))
                .setContentText(ctx.getResources().getString(R.string.notification_come_back));

        // settiamo l'intent da lanciare al tap dell'utente sulla notifica
        Intent resultIntent = new Intent(ctx, HomeActivity.class);

        // settiamo il back stack (con la home come parent) da ricreare al tap della notifica da parte dell'utente
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // Rebuilds the declared parents of HomeActivity so that Back behaves as in normal
        // navigation.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused across
        // notifications.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        ncBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, ncBuilder.build());
    }

    /**
     * cancella la registrazione all' allarme
     */
    public static void cancelAlarm(Context context, int idAlarm)
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Must use the same request code and target as setAlarm, or cancel finds nothing. Extras
        // are ignored when matching.
        PendingIntent sender = PendingIntent.getBroadcast(context, idAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * imposta un nuovo allarme usando l'alarmManager
     */
    public static void setAlarm(Context ctx, long time, int idAlarm)
    {
        //getting the alarm manager
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        //creating a new intent specifying the broadcast receiver
        Intent intent = new Intent(ctx, AlarmReceiver.class);

        //passiamo in intent l'id dell'alarm
        intent.putExtra("ID", idAlarm);

        //creating a pending intent using the intent
        PendingIntent pi = PendingIntent.getBroadcast(ctx, idAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //setting a one-shot alarm that fires at the given time
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }
}
