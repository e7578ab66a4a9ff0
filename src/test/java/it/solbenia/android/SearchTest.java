/*
 * Covers searching from the home chooser, by free text, by ingredients picked from an A-Z list,
 * and by tag filters. Most tests go through searchController, which launches and updates the app,
 * opens the search screen with KEY_SEARCH_TYPE set to 1, 2 or 3, and lets the host run briefly.
 * click() runs the host after each tap, and next() finds a started screen of a given class among
 * the intents an activity started. Picker results flow back by handing the picker's result code
 * and intent to the waiting screen along with the original request.
 */
package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.SearchActivity;
import it.solbenia.android.activities.SearchAddIngredientsActivity;
import it.solbenia.android.activities.SearchChooserActivity;
import it.solbenia.android.activities.SearchResultAdvancedActivity;
import it.solbenia.android.activities.SearchResultIngredientsActivity;
import it.solbenia.android.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching: the phone chooser, free text, ingredients with the A-Z picker, tag filters. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * One host per test instance, shared by every helper below.
     */
    private final AppHost host = new AppHost();

    @Test
    public void phoneChooserOpensTheSearchOnTheChosenKind() {
        Activity home = host.launchAndUpdate().get();
        click(home.findViewById(R.id.containerItem2));
        // The chooser is started for a result; its request intent is kept so the result can be
        // matched to it when handed back.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity chooser = host.start(request).get();
        assertTrue(chooser instanceof SearchChooserActivity);

        click(chooser.findViewById(R.id.chooserItemIngredients));
        // Picking a kind finishes the chooser; the result code alone carries the choice, since the
        // data handed back is null.
        assertTrue(host.runUntil(chooser::isFinishing, 5000));
        shadowOf(home).receiveResult(request, shadowOf(chooser).getResultCode(), null);
        // After the result, the home starts the search screen, which should open on page 1, the
        // ingredients page.
        Activity search = next(home, SearchActivity.class);
        ViewPager pager = search.findViewById(R.id.pager);
        assertEquals("the ingredients page", 1, pager.getCurrentItem());
        assertTrue(texts(search).containsAll(Arrays.asList("Nome", "Ingredienti", "Filtri")));
    }

    @Test
    public void freeTextSearchShowsMatchingActiveArticles() {
        // Type 1 opens the free-text page.
        Activity search = search(1);
        EditText text = search.findViewById(R.id.search_et);
        text.setText("pomodoro");
        RecyclerView grid = search.findViewById(R.id.grid_rv);
        // Waits until the grid is shown with five results for "pomodoro"; runFor then lets the
        // rows lay out before their texts are read.
        assertTrue(host.runUntil(() -> grid.isShown() && grid.getAdapter().getItemCount() == 5, 5000));
        host.runFor(100);
        // The first three texts are the first row's title, time and a third label.
        assertEquals(Arrays.asList("Bruschetta al pomodoro", "15'", "Pomodoro"), AppHost.visibleTexts(grid).subList(0, 3));
        // Scrolling to position 4, the last of the five, brings the remaining rows into view so
        // their titles can be read.
        grid.scrollToPosition(4);
        host.runFor(100);
        assertTrue(AppHost.visibleTexts(grid).toString(), AppHost.visibleTexts(grid).containsAll(Arrays.asList("Salsa di pomodoro", "Uova al pomodoro")));

        // Opens the row at adapter position 2, then waits longer, up to 10000, for the detail's
        // related-recipes heading to load.
        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selector));
        Activity detail = next(search, ArticleDetailActivity.class);
        assertTrue(host.runUntil(() -> texts(detail).contains("Ricette con Salsa di pomodoro (3)"), 10000));

        // Changing the text refilters the same grid with no other action; exactly two rows remain,
        // each a title followed by its time.
        text.setText("all'olio");
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(grid).equals(Arrays.asList("Biscotti di frolla all'olio", "40'",
                "Pasta frolla all'olio", "25'")), 5000));

        text.setText("zabaione");
        // A query with no match shows the empty view and hides the grid.
        assertTrue(host.runUntil(() -> search.findViewById(R.id.no_results_view).isShown(), 5000));
        assertFalse(grid.isShown());
    }

    @Test
    public void ingredientSearchPicksFromTheAtoZListAndShowsTheRecipesWithAll() {
        // Type 2 opens the ingredients page; the controller is kept so the screen can be paused,
        // stopped and later restarted around the picker.
        ActivityController<Activity> controller = searchController(2);
        Activity search = controller.get();
        click(search.findViewById(R.id.add_ingredient_btn));
        Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
        // Pauses and stops the search screen while the picker covers it.
        controller.pause().stop();
        Activity picker = host.start(request).get();
        assertTrue(picker instanceof SearchAddIngredientsActivity);
        RecyclerView list = picker.findViewById(R.id.grid_rv);
        // Waits for all 20 items before filtering, so the filter acts on a fully loaded list.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 20, 5000));
        host.runFor(100);
        // Letter rows head each group, as B before Basilico.
        assertEquals("letter rows head each group", Arrays.asList("B", "Basilico", "F", "Farina 00", "O"), AppHost.visibleTexts(list).subList(0, 5));

        ((EditText) picker.findViewById(R.id.search_et)).setText("uov");
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(list).equals(Arrays.asList("P", "Pasta fresca all'uovo", "U", "Uova")), 5000));
        // After the filter the list shows four rows, one text each, so child 3 is Uova under its U
        // header.
        click(list.getChildAt(3).findViewById(R.id.selector));
        ((EditText) picker.findViewById(R.id.search_et)).setText("parm");
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(list).equals(Arrays.asList("P", "Parmigiano Reggiano")), 5000));
        // Child 1 is Parmigiano Reggiano, right after its P header.
        click(list.getChildAt(1).findViewById(R.id.selector));
        // Confirming finishes the picker at once, which the next check asserts.
        click(picker.findViewById(R.id.add_ingredient_btn));
        assertTrue(picker.isFinishing());

        // The result reaches the stopped screen first; restart and resume then let it redraw, and
        // the show button counts 3 recipes holding both ingredients.
        shadowOf(search).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();
        assertTrue(host.runUntil(() -> texts(search).contains("Mostra (3)"), 5000));
        assertTrue(texts(search).containsAll(Arrays.asList("Uova", "Parmigiano Reggiano")));

        click(search.findViewById(R.id.show_result_btn));
        Activity results = next(search, SearchResultIngredientsActivity.class);
        assertTrue(host.runUntil(() -> texts(results).contains("Risultati (3)"), 5000));
        host.runFor(100);
        // The pause after the count lets the result rows lay out before their titles are read.
        assertTrue(texts(results).containsAll(Arrays.asList("Frittata al basilico", "Frittatine al parmigiano", "Gnocchetti al sugo fatti in casa")));
    }

    @Test
    public void ingredientPickedWhileTheSearchScreenWasRecreatedReachesTheShownPage() {
        ActivityController<Activity> controller = searchController(2);
        click(controller.get().findViewById(R.id.add_ingredient_btn));
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        Activity picker = host.start(request).get();
        RecyclerView list = picker.findViewById(R.id.grid_rv);
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 20, 5000));
        ((EditText) picker.findViewById(R.id.search_et)).setText("parm");
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(list).equals(Arrays.asList("P", "Parmigiano Reggiano")), 5000));
        click(list.getChildAt(1).findViewById(R.id.selector));
        click(picker.findViewById(R.id.add_ingredient_btn));

        // recreate replaces the search activity inside the controller, so the result below goes to
        // the new instance, not the one that made the request.
        controller.recreate();
        Activity search = controller.get();
        shadowOf(search).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();
        // With only Parmigiano picked the count is 4, one more than the 3 for both ingredients in
        // the previous test.
        assertTrue(texts(search).toString(), host.runUntil(() -> texts(search).contains("Mostra (4)"), 5000));
        assertTrue(texts(search).contains("Parmigiano Reggiano"));
    }

    @Test
    public void advancedSearchNarrowsByTagsShowsTheRecipesAndResets() {
        // Type 3 opens the tag filters; with nothing chosen the apply button counts all 12
        // recipes.
        Activity search = search(3);
        TextView apply = search.findViewById(R.id.apply_filter_btn);
        assertTrue(host.runUntil(() -> "Mostra le ricette (12)".equals(apply.getText().toString()), 5000));

        // Selecting the tag tagged tagid_104 inside portata_column_container narrows the count to
        // 2.
        click(search.findViewById(R.id.portata_column_container).findViewWithTag("tagid_104").findViewById(R.id.tag_selector));
        assertTrue(host.runUntil(() -> "Mostra le ricette (2)".equals(apply.getText().toString()), 5000));

        // Reset first so the latest dialog read below is the one this click opens.
        ShadowDialog.reset();
        click(search.findViewById(R.id.difficulty_pils));
        host.runFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.list_view);
        List<String> rows = AppHost.visibleTexts(choices);
        // Each choice shows how many of the current 2 recipes it would keep, e.g. Facile (1) and
        // Molto facile (0).
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Facile (1)", "Difficile (1)", "Molto facile (0)")));
        // Clicks the item at position 1; the label check below confirms it is Facile.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertTrue(host.runUntil(() -> "Mostra le ricette (1)".equals(apply.getText().toString()), 5000));
        assertEquals("Facile (1)", ((TextView) search.findViewById(R.id.difficulty_pils_tv)).getText().toString());

        click(apply);
        Activity results = next(search, SearchResultAdvancedActivity.class);
        assertTrue(host.runUntil(() -> texts(results).contains("Risultati (1)"), 5000));
        host.runFor(100);
        assertTrue(texts(results).contains("Biscotti di frolla all'olio"));

        // The reset menu item brings the count back to 12 and hides
        // close_difficulty_time_pils_btn.
        assertTrue(shadowOf(search).clickMenuItem(R.id.reset_item));
        assertTrue(host.runUntil(() -> "Mostra le ricette (12)".equals(apply.getText().toString()), 5000));
        assertFalse(search.findViewById(R.id.close_difficulty_time_pils_btn).isShown());
    }

    /**
     * Like searchController but returns only the activity, for tests that never pause or recreate
     * it.
     */
    private Activity search(int type) {
        return searchController(type).get();
    }

    private ActivityController<Activity> searchController(int type) {
        host.launchAndUpdate();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchActivity.KEY_SEARCH_TYPE, type);
        ActivityController<Activity> search = host.start(intent);
        // Lets the new search screen finish its first loads before the test reads it.
        host.runFor(300);
        return search;
    }

    /**
     * Takes started intents off the queue in order and discards those of another class or without
     * a component, so a skipped intent cannot be fetched by a later call; throws when none match.
     */
    private Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return host.start(intent).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * Runs the host briefly after the tap so work the click posted is done before the next
     * assertion.
     */
    private void click(View view) {
        view.performClick();
        host.runFor(50);
    }

    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
