/*
 * Drives the app's browsing screens under Robolectric, as a user would. Each test launches the
 * home screen through AppHost.launchAndUpdate, or starts a screen directly with an article or
 * section extra. It then clicks views and follows each started intent with next. list waits until
 * a screen's grid_rv has enough adapter items and laid-out children before the test clicks into
 * it. Content that loads later is awaited with host.runUntil under a time bound. Assertions read
 * the visible texts of a view tree through AppHost.visibleTexts.
 */
package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.solbenia.android.activities.AllRelatedArticlesGridActivity;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.RelevantArticlesGridActivity;
import it.solbenia.android.activities.SearchActivityBack;
import it.solbenia.android.activities.SubsectionsArticlesActivity;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.models.Article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: home rows, sections, ingredients, filter, recipe detail, ingredient taps. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh host.
     */
    private final AppHost host = new AppHost();

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletHomeRowsOpenTheirSeeAllGrids() {
        Activity home = host.launchAndUpdate().get();
        // The latest-recipes row shows five titles in this order.
        assertEquals(Arrays.asList("Biscotti di frolla all'olio", "Bruschetta al pomodoro", "Frittata al basilico",
                "Frittatine al parmigiano", "Gnocchetti al sugo fatti in casa"), titles(home.findViewById(R.id.last_recipes_container)));
        List<String> premiumRow = titles(home.findViewById(R.id.premium_container));
        assertEquals(5, premiumRow.size());
        // The premium row is checked only for size and membership. Its five titles may be any five
        // of the six premium recipes, in any order.
        assertTrue(premiumRow.toString(), Arrays.asList("Biscotti di frolla all'olio", "Bruschetta al pomodoro", "Gnocchetti al sugo fatti in casa",
                "Pan di Spagna", "Salsa di pomodoro", "Tagliatelle al pomodoro").containsAll(premiumRow));

        home.findViewById(R.id.more_last_recipes_label).performClick();
        Activity latest = next(home);
        assertTrue(latest instanceof RelevantArticlesGridActivity);
        // Wait for all 12 recent recipes before counting, because the grid may still be filling.
        RecyclerView grid = list(latest, 12);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertTrue(texts(latest).containsAll(Arrays.asList("Ultime ricette", "Biscotti di frolla all'olio")));

        home.findViewById(R.id.more_premium_label).performClick();
        Activity premium = next(home);
        // The premium grid holds all six premium recipes and leaves out non-premium ones such as
        // Frittata al basilico.
        grid = list(premium, 6);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(texts(premium).containsAll(Arrays.asList("Ricette premium", "Bruschetta al pomodoro")));
        assertFalse(texts(premium).contains("Frittata al basilico"));

        click(grid, 0);
        Activity detail = next(premium);
        assertTrue(detail instanceof ArticleDetailActivity);
        // The detail screen fills in later. The ingredient name shows that its content has
        // arrived.
        assertTrue(host.runUntil(() -> texts(detail).contains("Pasta frolla all'olio"), 10000));
    }

    @Test
    public void browseSectionsSubsectionsAllRowArticlesAndDetail() {
        Activity home = host.launchAndUpdate().get();
        // containerItem3 is the recipes entry on the home screen.
        home.findViewById(R.id.containerItem3).performClick();
        Activity recipes = next(home);
        RecyclerView sections = list(recipes, 5);
        assertEquals(Arrays.asList("Antipasti", "Primi piatti", "Secondi piatti", "Dolci", "Preparazioni di base"), AppHost.visibleTexts(sections));

        click(sections, 1);
        Activity primi = next(recipes);
        RecyclerView subsections = list(primi, 3);
        // visibleTexts interleaves each row's name with its count, so three rows give six strings.
        assertEquals(Arrays.asList("Tutte le ricette", "(3)", "Pasta fresca", "(2)", "Gnocchi", "(1)"), AppHost.visibleTexts(subsections));
        assertTrue(texts(primi).contains("Primi piatti"));

        click(subsections, 0);
        Activity all = next(primi);
        // A minimum of 4 is required for three recipes because the list also holds a filter row at
        // position 0.
        RecyclerView articles = list(all, 4);
        assertTrue(texts(all).contains("Tutte le ricette"));
        assertEquals(Arrays.asList("Gnocchetti al sugo fatti in casa", "Tagliatelle al pomodoro", "Tagliatelle cacio e pepe"),
                AppHost.visibleTexts(articles));

        // Position 3 is the third recipe, after the filter row, so the detail shown is Tagliatelle
        // cacio e pepe.
        click(articles, 3);
        Activity detail = next(all);
        assertTrue(host.runUntil(() -> texts(detail).contains("Pecorino Romano"), 10000));
        assertTrue(texts(detail).contains("Tagliatelle cacio e pepe"));
    }

    @Test
    public void recreatedArticleListKeepsOneFilterRow() {
        Activity primi = section("11");
        click(list(primi, 3), 0);
        // Keep the controller so that the same activity can be recreated below.
        ActivityController<Activity> all = host.start(shadowOf(primi).getNextStartedActivity());
        int rows = list(all.get(), 2).getAdapter().getItemCount();
        all.recreate();
        // The item count after recreation must equal the count before it, so recreating the screen
        // does not add a second filter row.
        assertEquals(rows, list(all.get(), 2).getAdapter().getItemCount());
    }

    // Rule: a grid whose recipes arrive after it saved its state (another screen over it) shows them.
    @Test
    public void gridsWhoseRecipesArriveAfterTheStateIsSavedShowThem() {
        host.launchAndUpdate();
        for (Class<? extends Activity> type : Arrays.asList(RelevantArticlesGridActivity.class, AllRelatedArticlesGridActivity.class)) {
            // Both extras are put on each intent, so the same intent serves both grid classes.
            ActivityController<? extends Activity> grid = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra(RelevantArticlesGridActivity.KEY_SHOW_ONLY_PREMIUM, false)
                    .putExtra(AllRelatedArticlesGridActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(4001)));
            // The grid is paused and its state saved before the wait, so its recipes can only
            // arrive after saveInstanceState. The wait then requires grid_rv to exist anyway.
            grid.create().start().postCreate(null).resume().pause().saveInstanceState(new Bundle());
            assertTrue(host.runUntil(() -> grid.get().findViewById(R.id.grid_rv) != null, 10000));
        }
    }

    @Test
    public void browseTheIngredientCatalogue() {
        Activity home = host.launchAndUpdate().get();
        // containerItem4 opens the ingredient catalogue, which has three sections.
        home.findViewById(R.id.containerItem4).performClick();
        Activity ingredients = next(home);
        RecyclerView sections = list(ingredients, 3);
        assertEquals(3, sections.getAdapter().getItemCount());
        assertTrue(texts(ingredients).containsAll(Arrays.asList("Ingredienti", "Frutta e verdura", "Uova e latticini", "Dispensa")));

        click(sections, 0);
        Activity fruit = next(ingredients);
        RecyclerView list = list(fruit, 3);
        // The list holds three rows: the filter row, Basilico and Pomodoro.
        assertEquals("filter row, Basilico, Pomodoro; the inactive one is left out", 3, list.getAdapter().getItemCount());
        assertTrue(texts(fruit).containsAll(Arrays.asList("Basilico", "Pomodoro")));
        assertFalse(texts(fruit).contains("Pomodori pelati"));

        // Position 2 is Pomodoro, after the filter row and Basilico. Its screen heads its two
        // recipes.
        click(list, 2);
        Activity pomodoro = next(fruit);
        assertTrue(host.runUntil(() -> texts(pomodoro).contains("Ricette con Pomodoro (2)"), 10000));
    }

    @Test
    public void filterASectionAndSearchTheTextInAllRecipes() {
        Activity secondi = section("12");
        RecyclerView list = list(secondi, 3);
        EditText filter = secondi.findViewById(R.id.filter_et);
        // The filter is typed in upper case while the titles are mixed case, so the match ignores
        // case.
        filter.setText("FRIT");
        String searchAll = "Cerca \"FRIT\" in tutte le ricette";
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(list).contains(searchAll), 5000));
        // Only Frittata al basilico in section 12 matches, followed by the row that offers a
        // search across all recipes.
        assertEquals(Arrays.asList("Frittata al basilico", searchAll), AppHost.visibleTexts(list));

        // Position 2 is that search row: filter row, then Frittata, then search.
        click(list, 2);
        Activity search = next(secondi);
        assertTrue(search instanceof SearchActivityBack);
        // The full search also finds Frittatine al parmigiano, which sits outside section 12.
        assertTrue(host.runUntil(() -> texts(search).containsAll(Arrays.asList("Frittata al basilico", "Frittatine al parmigiano")), 10000));
    }

    @Test
    public void recipeDetailShowsCommentsPreviewRelatedAndSeeAllRelated() {
        Activity detail = detail(4001);
        // The comment count is awaited before the other texts are read.
        assertTrue(host.runUntil(() -> texts(detail).contains("Commenti (3)"), 10000));
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bruschetta al pomodoro", "Redazione",
                "Grazie Giulia! Provate anche ad aggiungere un filo di aglio strofinato sul pane.",
                "Ricette correlate", "Frittata al basilico", "Frittatine al parmigiano")));

        // The see-all link opens a grid holding exactly the two related recipes shown in the
        // preview.
        detail.findViewById(R.id.more_other_recipes_label).performClick();
        Activity related = next(detail);
        assertTrue(related instanceof AllRelatedArticlesGridActivity);
        assertEquals(2, list(related, 2).getAdapter().getItemCount());
        assertTrue(texts(related).containsAll(Arrays.asList("Ricette correlate", "Frittata al basilico", "Frittatine al parmigiano")));
    }

    @Test
    public void relatedRecipeWithoutDifficultyIsShown() throws Exception {
        host.launchAndUpdate();
        Dao<Article, Integer> articles = SolbeniaApplication.getOrmHelper().getDao(Article.class);
        UpdateBuilder<Article, Integer> noDifficulty = articles.updateBuilder();
        // Clear difficolta directly through ORMLite for 4007, which is one of 4001's related
        // recipes.
        noDifficulty.updateColumnValue("difficolta", null).where().eq("idArticolo", 4007);
        noDifficulty.update();
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(4001))).get();
        // Even with no difficulty, Frittata al basilico must still appear among the related
        // recipes, and the comments must still load.
        assertTrue(host.runUntil(() -> texts(detail).containsAll(Arrays.asList("Bruschetta al pomodoro", "Frittata al basilico", "Commenti (3)")), 10000));
    }

    @Test
    public void tapAnIngredientForItsDetailOrItsRecipesAndSearchABasePreparation() {
        Activity salsa = detail(3003);
        // The base preparation's detail shows how many recipes use it.
        assertTrue(host.runUntil(() -> texts(salsa).contains("Ricette con Salsa di pomodoro (3)"), 10000));
        // Pomodori pelati is an inactive child of Pomodoro: its detail is the parent's.
        tapIngredient(salsa, "Pomodori pelati", R.id.detail_btn);
        Activity pomodoro = next(salsa);
        assertTrue(host.runUntil(() -> texts(pomodoro).contains("Ricette con Pomodoro (2)"), 10000));
        assertTrue(texts(pomodoro).containsAll(Arrays.asList("Bruschetta al pomodoro", "Salsa di pomodoro")));

        // The search button on an ingredient opens a search that offers five results for Basilico.
        tapIngredient(salsa, "Basilico", R.id.search_btn);
        Activity basilSearch = next(salsa);
        assertTrue(host.runUntil(() -> texts(basilSearch).contains("Mostra (5)"), 10000));

        // The base preparation's own search button opens SearchActivityBack with its three
        // recipes.
        salsa.findViewById(R.id.search_ingredient_btn).performClick();
        Activity salsaSearch = next(salsa);
        assertTrue(salsaSearch instanceof SearchActivityBack);
        assertTrue(host.runUntil(() -> texts(salsaSearch).containsAll(Arrays.asList("Salsa di pomodoro", "Mostra (3)")), 10000));
    }

    /**
     * Taps an ingredient row in a detail screen and one button of the dialog that opens. It
     * returns once the detail has a pending activity start, or once the wait runs out.
     */
    private void tapIngredient(Activity detail, String name, int button) {
        // Clear earlier dialogs so that getLatestDialog returns the one this tap opens.
        ShadowDialog.reset();
        View row = find(detail.findViewById(R.id.ingredients_column_container), name);
        assertNotNull(name, row);
        // The text view sits inside the row. Climb its parents to the view with the selector id,
        // which takes the click.
        while (row.getId() != R.id.selector) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Let the dialog show before looking for it.
        host.runFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        host.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the given text.
     * Returns the first match, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fills the data through launchAndUpdate, then opens the detail screen straight away without
     * going through home.
     */
    private Activity detail(int id) {
        host.launchAndUpdate();
        return host.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(id))).get();
    }

    /**
     * Fills the data the same way, then opens a section's article list directly.
     */
    private Activity section(String id) {
        host.launchAndUpdate();
        return host.start(new Intent(RuntimeEnvironment.getApplication(), SubsectionsArticlesActivity.class)
                .putExtra(SubsectionsArticlesActivity.KEY_CURRENT_SECTION, SolbeniaApplication.getOrmHelper().getSectionsByIdSezione(id))).get();
    }

    /**
     * Drains every start queued on the activity and keeps only the last one. A queue of two starts
     * thus yields the second, and later calls see none of the older starts. Fails if nothing was
     * started.
     */
    private Activity next(Activity from) {
        Intent intent = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        assertNotNull("no activity started", intent);
        return host.start(intent).get();
    }

    /**
     * Waits for grid_rv to have an adapter with at least minItems items and at least one laid-out
     * child, then runs briefly so the rows settle. The view is looked up again before it is
     * returned.
     */
    private RecyclerView list(Activity activity, int minItems) {
        assertTrue(host.runUntil(() -> {
            RecyclerView rv = activity.findViewById(R.id.grid_rv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() >= minItems && rv.getChildCount() > 0;
        }, 10000));
        host.runFor(50);
        return activity.findViewById(R.id.grid_rv);
    }

    /**
     * Only works for a position that has a bound view holder; otherwise the call fails. It clicks
     * the row's selector child, not itemView itself.
     */
    private static void click(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selector).performClick();
    }

    /**
     * Each child of a home row must contain a recipe_title_tv.
     */
    private static List<String> titles(ViewGroup row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i).findViewById(R.id.recipe_title_tv)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads every visible text in the activity's whole window.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
