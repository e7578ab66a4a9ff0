/*
 * Robolectric checks of app behaviour around the content screens: the three come-back reminders
 * set after the first update and the notification one of them raises, how a boot broadcast treats
 * reminders already past or still ahead, how a site link is routed through HomeActivity to an
 * article or a section screen, and that the banner frame stays hidden when the ad load fails. Each
 * test gets a fresh AppHost, which resets the app's database helpers, binds its RoboSpice services
 * and points the app at the local recipe server. Time then passes on the main looper through
 * runFor or runUntil. The alarm and notification shadows come from the same Application the app
 * uses, so they see what the app scheduled and posted.
 */
package it.solbenia.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.activities.SubsectionsArticlesActivity;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders, site links and ad frames. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place reminders a number of days
     * ahead of or behind now.
     */
    private static final long DAY = 86400000L;

    /**
     * A field initialiser, so each test method gets a new host, and with it a new database helper
     * and new service bindings, before its body runs.
     */
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows over the system services, recording the alarms the app sets and the notifications it
     * posts during the test.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void aReminderAlarmFiresTheComeBackNotification() throws Exception {
        // Read before the launch, so each stored trigger must fall at or after start plus its day
        // offset.
        long start = System.currentTimeMillis();
        host.launchAndUpdate();
        assertEquals(3, alarms.getScheduledAlarms().size());
        long[] stored = PreferenceUtils.getAlarms(app);
        int[] days = {3, 7, 15};
        for (int i = 0; i < 3; i++) {
            // The app reads its own clock during the update, so one minute of slack past start is
            // allowed; for 7 days the stored value must lie in [start + 604800000, start +
            // 604860000).
            assertTrue(stored[i] >= start + days[i] * DAY && stored[i] < start + 60000 + days[i] * DAY);
        }
        // Scheduling the reminders must not post anything by itself.
        assertTrue(notifications.getAllNotifications().isEmpty());

        // Scheduled alarms carry no day label, so the 7-day one is found by matching its trigger
        // time to stored[1].
        ShadowAlarmManager.ScheduledAlarm week = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            week = alarm.getTriggerAtMs() == stored[1] ? alarm : week;
        }
        // Sending the alarm's PendingIntent plays the alarm going off; runFor then lets the
        // receiver run and post.
        week.operation.send();
        host.runFor(50);
        Notification shown = notifications.getNotification(0);
        assertEquals("Solbenia Ricette", shadowOf(shown).getContentTitle().toString());
        assertEquals("Ti aspettano nuove ricette: torna a trovarci!", shadowOf(shown).getContentText().toString());
        // A fired reminder's slot is cleared to -1 in the preferences, so it is not raised again.
        assertEquals(-1, PreferenceUtils.getAlarms(app)[1]);
        assertEquals(HomeActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterABootPastRemindersNotifyOnceAndFutureOnesAreArmedAgain() {
        long now = System.currentTimeMillis();
        // Slots 0 and 1 lie in the past and slot 2 five days ahead, as if the device had been off
        // across two reminder times.
        PreferenceUtils.setAlarm(app, now - DAY, PreferenceUtils.getAlarmKeyPref(0));
        PreferenceUtils.setAlarm(app, now - 2 * DAY, PreferenceUtils.getAlarmKeyPref(1));
        PreferenceUtils.setAlarm(app, now + 5 * DAY, PreferenceUtils.getAlarmKeyPref(2));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.runFor(50);

        // Both missed reminders are folded into one notification.
        assertEquals("one notification for the missed ones", 1, notifications.size());
        // Only the future slot is re-armed, at its stored time, while the past slots are cleared
        // to -1.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(now + 5 * DAY, alarms.getNextScheduledAlarm().getTriggerAtMs());
        long[] stored = PreferenceUtils.getAlarms(app);
        assertEquals(-1, stored[0]);
        assertEquals(-1, stored[1]);
        assertEquals(now + 5 * DAY, stored[2]);
    }

    @Test
    public void aSiteLinkOpensItsArticleOrItsSection() {
        host.launchAndUpdate();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.recipes.example/ricette/dolci/pan-di-spagna"));
        // The package manager resolves the bare link first, which shows the manifest's intent
        // filter sends it to HomeActivity.
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The class name is set explicitly because AppHost.start needs the intent's component.
        ActivityController<Activity> home = host.start(link.setClassName(app, HomeActivity.class.getName()));
        // HomeActivity does not show the article itself; it starts ArticleDetailActivity, which
        // opened() catches and starts.
        Activity detail = opened(home.get(), ArticleDetailActivity.class);
        assertTrue(host.runUntil(() -> texts(detail).contains("Pan di Spagna"), 10000));

        // newIntent hands a second link to the same HomeActivity instance; a path that ends at a
        // section leads to SubsectionsArticlesActivity instead of an article.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.recipes.example/ricette/dolci/")));
        Activity dolci = opened(home.get(), SubsectionsArticlesActivity.class);
        assertTrue(host.runUntil(() -> texts(dolci).contains("Biscotti di frolla all'olio"), 10000));
        assertTrue(texts(dolci).containsAll(Arrays.asList("Dolci", "Pan di Spagna")));
    }

    @Test
    public void theBannerFrameStaysHiddenWhenNoAdComes() {
        Activity home = host.launchAndUpdate().get();
        // Gives the banner request time to fail and log before the frame is read.
        host.runFor(100);
        assertTrue(ShadowLog.getLogsForTag("GustissiomoADV").get(0).msg.startsWith("banner did fail"));
        ViewGroup banner = home.findViewById(R.id.banner_frame);
        // A failed load leaves the frame gone and empty, so no blank space is kept for the ad.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    /**
     * Waits up to ten seconds for from to start an activity, checks its class, and starts it
     * through AppHost so it runs its full start-up. peekNextStartedActivity leaves the intent
     * queued, so getNextStartedActivity can take it afterwards.
     */
    private Activity opened(Activity from, Class<? extends Activity> type) {
        assertTrue(host.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return host.start(intent).get();
    }

    /**
     * Trimmed, non-empty texts of the views shown in the activity's window.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
