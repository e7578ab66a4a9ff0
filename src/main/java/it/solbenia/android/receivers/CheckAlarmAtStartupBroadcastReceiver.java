/*
 * After boot, walks the alarm times stored in preferences: each time already past is cleared to
 * -1, and a single notification covers all of them, while each time still ahead is scheduled again
 * through AlarmReceiver.
 */
package it.solbenia.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.solbenia.android.utils.PreferenceUtils;

import java.util.Calendar;

public class CheckAlarmAtStartupBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            // preleviamo la lista degli alarm impostati
            long[] alarm = PreferenceUtils.getAlarms(context);

            //se ci sono almeno 1 alarm presenti fai qualcosa
            if (alarm[0] != 0)
            {
                long currDate = Calendar.getInstance().getTimeInMillis();
                boolean notificaLanciata = false;

                for (int i = 0; i < alarm.length; i++)
                {
                    // A -1 slot has already fired or been cleared, so it is neither notified nor
                    // rescheduled.
                    if (alarm[i] != -1)
                    {
                        // se è passato l'alram setta il valore relativo a -1 altrimenti reimpostalo
                        if (currDate > alarm[i])
                        {
                            // The array index is the alarm id, as used by AlarmReceiver.setAlarm
                            // for its request code and "ID" extra; e.g. for stored times {past,
                            // -1, future}, slot 0 is cleared and notifies, slot 1 is skipped, and
                            // slot 2 is rescheduled with id 2.
                            String keyPref = PreferenceUtils.getAlarmKeyPref(i);
                            PreferenceUtils.setAlarm(context, -1, keyPref);

                            // da notificare una sola volta
                            if (!notificaLanciata)
                            {
                                // The flag keeps several overdue alarms from producing more than
                                // one notification per boot.
                                notificaLanciata = true;
                                AlarmReceiver.alarmNotification(context);
                            }
                        }
                        else
                            AlarmReceiver.setAlarm(context, alarm[i], i);
                    }
                }
            }
        }
    }
}
