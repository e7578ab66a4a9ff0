/*
 * Checks what a launch shows: on a phone, the home menu and the pager of new recipes filled by the
 * update, with a changelog dialog that appears once; on a tablet, the latest and premium rows; and
 * offline, the home with an update-failed toast. One test feeds raw touch sequences to the home
 * scroll view through touch() and reads which screen a tap started through opened(). Each test
 * builds its own AppHost.
 */
package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.widgets.SolbeniaScrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void phoneHomeShowsMenuAndNewThisWeekFromTheServer() {
        AppHost host = new AppHost();
        Activity home = host.launchAndUpdate().get();

        assertTrue(home instanceof HomeActivity);
        // The update must have stored 22 articles before the home is checked.
        assertEquals(22, SolbeniaApplication.getOrmHelper().getArticles().size());
        List<String> texts = AppHost.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Ricette") && texts.contains("Lista della spesa"));
        ViewPager pager = home.findViewById(R.id.pager);
        assertTrue(pager.getAdapter().getCount() > 0);

        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(whatsNew.getWindow().getDecorView()).contains("Novità della versione 2.2.1"));
        whatsNew.dismiss();

        // Reset clears the recorded dialog, so a null latest dialog after the second launch means
        // no changelog was shown again.
        ShadowDialog.reset();
        host.launchAndUpdate();
        assertNull("the changelog shows once", ShadowDialog.getLatestDialog());
    }

    // Rule: a tap on the week's pager opens its recipe even if the finger moves a little; once the
    // menu has scrolled, a tap on the pager still does, a tap on the recipe title under it does not.
    @Test
    public void phoneMenuPagerTapsAfterSmallMovesAndScrolling() {
        AppHost host = new AppHost();
        Activity home = host.launchAndUpdate().get();
        SolbeniaScrollview menu = home.findViewById(R.id.scrollview);

        // The finger drifts by 2 along x each step, from 100 to 108 at height 100, and must still
        // count as a tap on the pager.
        touch(menu, 100, 100, 102, 104, 106, 108);
        assertEquals(ArticleDetailActivity.class.getName(), opened(home));

        // The scroll must take effect, as checked next, or the heights 20 and 120 below would land
        // on different views.
        menu.scrollTo(0, 100);
        assertEquals(100, menu.getScrollY());
        touch(menu, 20, 100);
        assertEquals(ArticleDetailActivity.class.getName(), opened(home));
        touch(menu, 120, 100);
        assertNull(opened(home));
    }

    /**
     * Takes the next started intent off the queue, so each call consumes one; returns null when
     * nothing was started.
     */
    private static String opened(Activity home) {
        Intent started = shadowOf(home).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** A finger down at height y and the first x, moving through the other x, then up. */
    private static void touch(SolbeniaScrollview view, int y, int... x) {
        // Event times step by 10, so three x values give down at 0, moves at 10 and 20, and up at
        // 30; the up event reuses the last x.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x[0], y, 0));
        for (int i = 1; i < x.length; i++) {
            view.onTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x[i], y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(0, 10 * x.length, MotionEvent.ACTION_UP, x[x.length - 1], y, 0));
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
        // Going offline before the first launch makes the update fail; the home still shows its
        // menu, and the latest toast is the db_update_fail string.
        host.goOffline();
        Activity home = host.launchAndUpdate().get();

        assertTrue(AppHost.visibleTexts(home.getWindow().getDecorView()).contains("Ricette"));
        assertEquals(home.getString(R.string.db_update_fail), ShadowToast.getTextOfLatestToast());
    }
}
