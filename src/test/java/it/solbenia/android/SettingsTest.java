/*
 * Exercises the settings screen reached from the home menu: the keep-screen-on switch, the recipe
 * reset with its spinner, and the feedback, info, credits and remove-ads buttons. settings()
 * launches the app and opens the screen through containerItem6. Other helpers check state rather
 * than named views: window flags for screen-on, any shown ProgressBar for the spinner, and counts
 * of update broadcasts for a finished update. click() runs the host after each tap so posted work
 * lands before checks.
 */
package it.solbenia.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.CreditsActivity;
import it.solbenia.android.activities.SettingsActivity;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.services.UpdateDbService;
import it.solbenia.android.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: keep the screen on, reset the recipes, feedback, info, credits, remove ads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppHost host = new AppHost();

    @Test
    public void keepTheScreenOnIsStoredAndSetOnTheWindow() {
        Activity settings = settings();
        SwitchCompat timeout = settings.findViewById(R.id.timeout_switch);
        // The switch starts off after a fresh launch.
        assertFalse(timeout.isChecked());

        // Tapping the row, not the switch, still checks the switch, sets the window flag and
        // stores the setting in the application.
        click(settings.findViewById(R.id.screen_timeout_btn));
        assertTrue(timeout.isChecked());
        assertTrue(keepsScreenOn(settings));
        assertTrue(SolbeniaApplication.getInstance().isScreenTimeOutEnabled());
        Intent recipe = new Intent(settings, ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(4001));
        // A recipe screen opened afterwards also keeps its own window on.
        assertTrue("a recipe keeps it on too", keepsScreenOn(host.start(recipe).get()));

        // Tapping the switch itself turns the flag and the stored setting off again.
        click(timeout);
        assertFalse(keepsScreenOn(settings));
        assertFalse(SolbeniaApplication.getInstance().isScreenTimeOutEnabled());
    }

    @Test
    public void resetTheRecipesShowsTheSpinnerUntilTheUpdateEnds() {
        Activity settings = settings();
        // Deleting two articles first lets the reset be seen restoring them; 4001 is checked at
        // the end.
        SolbeniaApplication.getOrmHelper().deleteArticles(SolbeniaApplication.getOrmHelper().getArticlesByIds(Arrays.asList(4001, 4002)));
        click(settings.findViewById(R.id.update_db_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("Aggiorna le ricette"));
        // Broadcast count before the reset, so the wait below ends only on a new update broadcast.
        int updates = updatesDone();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the spinner shows
        // and the service start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spinnerShown(settings));
        // peek leaves the intent queued; the reset request must carry FORCE_DB_RESET_KEY set true.
        Intent reset = shadowOf(settings.getApplication()).peekNextStartedService();
        assertTrue(reset.getBooleanExtra(UpdateDbService.FORCE_DB_RESET_KEY, false));
        // A full reset gets the larger budget of 60000 to send one more update broadcast than
        // before.
        assertTrue(host.runUntil(() -> updatesDone() > updates, 60000));
        host.runFor(100);
        assertFalse(spinnerShown(settings));
        assertEquals("Ricette aggiornate", ShadowToast.getTextOfLatestToast());
        assertNotNull(SolbeniaApplication.getOrmHelper().getArticleById(4001));
    }

    @Test
    public void feedbackInfoCreditsAndUnpaidRemoveAds() {
        Activity settings = settings();
        // The feedback button is waited for before the click, as it may be shown only after the
        // screen opens.
        assertTrue(host.runUntil(() -> settings.findViewById(R.id.feedback_btn).isShown(), 5000));
        click(settings.findViewById(R.id.feedback_btn));
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Feedback starts a SENDTO intent on a bare mailto: address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        click(settings.findViewById(R.id.info_btn));
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("http://app.cookbook.example/v2/chi-siamo.htm", info.getDataString());

        click(settings.findViewById(R.id.credits_btn));
        Activity credits = host.start(shadowOf(settings).getNextStartedActivity()).get();
        assertTrue(credits instanceof CreditsActivity);
        List<String> texts = AppHost.visibleTexts(credits.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Crediti", "Cosa facciamo", "info@zenvolio.it")));

        // With no purchase made, remove ads shows the failure toast and leaves the no-ads
        // preference false.
        click(settings.findViewById(R.id.remove_ads_btn));
        assertEquals("Acquisto non completato: la pubblicità resta attiva", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getHasNoAdsSubscription(settings));
        // Counts the ad log entries before opening another settings screen; one more entry
        // afterwards shows the new screen requested a banner.
        int banners = ShadowLog.getLogsForTag("GustissiomoADV").size();
        host.start(new Intent(settings, SettingsActivity.class));
        host.runFor(50);
        assertEquals("the next screen asks for a banner again", banners + 1, ShadowLog.getLogsForTag("GustissiomoADV").size());
    }

    private Activity settings() {
        Activity home = host.launchAndUpdate().get();
        click(home.findViewById(R.id.containerItem6));
        Activity settings = host.start(shadowOf(home).getNextStartedActivity()).get();
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    /**
     * Counts every broadcast with AppHost.UPDATE_ACTION sent so far; they accumulate over the
     * test, so callers compare against an earlier count.
     */
    private int updatesDone() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += AppHost.UPDATE_ACTION.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    private static boolean keepsScreenOn(Activity activity) {
        // Tests only the FLAG_KEEP_SCREEN_ON bit, so other window flags set alongside it do not
        // change the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static boolean spinnerShown(Activity activity) {
        return find(activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first: returns true if any ProgressBar in the tree is shown. A hidden one returns
     * false and the search goes on to its siblings, and a view that is not a ViewGroup ends the
     * loop at once.
     */
    private static boolean find(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private void click(View view) {
        view.performClick();
        host.runFor(50);
    }
}
