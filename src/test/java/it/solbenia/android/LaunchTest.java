package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void phoneHomeShowsMenuAndNewThisWeekFromTheServer() {
        AppHost host = new AppHost();
        Activity home = host.launchAndUpdate().get();

        assertTrue(home instanceof HomeActivity);
        assertEquals(22, SolbeniaApplication.getOrmHelper().getArticles().size());
        List<String> texts = AppHost.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Ricette") && texts.contains("Lista della spesa"));
        ViewPager pager = home.findViewById(R.id.pager);
        assertTrue(pager.getAdapter().getCount() > 0);

        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(whatsNew.getWindow().getDecorView()).contains("Novità della versione 2.2.1"));
        whatsNew.dismiss();

        ShadowDialog.reset();
        host.launchAndUpdate();
        assertNull("the changelog shows once", ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletHomeShowsLatestAndPremiumRows() {
        AppHost host = new AppHost();
        Activity home = host.launchAndUpdate().get();

        List<String> texts = AppHost.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ultime ricette", "Bruschetta al pomodoro", "Ricette premium")));
        // The premium row picks its recipes at random: it shows some after its title and "see all".
        assertTrue(texts.toString(), texts.indexOf("Ricette premium") + 2 < texts.size());
    }

    @Test
    public void offlineFirstStartShowsHomeAndUpdateFailed() {
        AppHost host = new AppHost();
        host.goOffline();
        Activity home = host.launchAndUpdate().get();

        assertTrue(AppHost.visibleTexts(home.getWindow().getDecorView()).contains("Ricette"));
        assertEquals(home.getString(R.string.db_update_fail), ShadowToast.getTextOfLatestToast());
    }
}
