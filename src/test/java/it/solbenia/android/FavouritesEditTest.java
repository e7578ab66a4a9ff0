/*
 * Tests renaming, deleting and moving favourite categories and recipes through the UI on phone and
 * on tablet, plus the count rules at the request level. On phone, a row's overflow starts a
 * chooser activity whose result is handed back to the list. On tablet, the overflow opens a popup
 * menu, and rename, move and confirm happen in dialogs. Categories are seeded with
 * FavouritesTest.category, and stored favourites are checked with favs(). The last test calls the
 * favourites requests directly and reads the per-category counts.
 */
package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import it.solbenia.android.host.AppHost;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.spice.request.AddUpdateFavouritesArticlesRequest;
import it.solbenia.android.spice.request.DeleteFavouritesCategoryRequest;
import it.solbenia.android.spice.request.EditFavouritesCategoryRequest;
import it.solbenia.android.spice.request.FavouritesArticlesRequest;
import it.solbenia.android.spice.request.FavouritesCategoryRequest;
import it.solbenia.android.spice.request.UpdateDbRequest;

import static android.os.Looper.getMainLooper;
import static it.solbenia.android.FavouritesTest.category;
import static it.solbenia.android.FavouritesTest.favs;
import static it.solbenia.android.Steps.screen;
import static it.solbenia.android.Steps.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesEditTest {

    /**
     * The host is taken from Steps, so clicks and activity starts run through one app.
     */
    private final Steps user = new Steps();
    private final AppHost host = user.host;

    /**
     * containerItem5 opens the favourites list from home.
     */
    private Activity openFavourites() {
        Activity home = host.launchAndUpdate().get();
        user.click(home.findViewById(R.id.containerItem5));
        return host.start(shadowOf(home).getNextStartedActivity()).get();
    }

    /**
     * A click on the named row's selector opens that category's recipes.
     */
    private Activity openCategory(Activity favourites, String name) {
        user.click(user.row(screen(favourites), name).findViewById(R.id.selector));
        return host.start(shadowOf(favourites).getNextStartedActivity()).get();
    }

    /** Phone: opens the chooser from a row's overflow, taps an action and hands it back. */
    private void chooser(Activity list, String row, int action) {
        user.click(user.row(screen(list), row).findViewById(R.id.cat_overflow_selector));
        Activity chooser = user.startRequested(list);
        // The chooser's title must be the name of the row it was opened from.
        assertEquals(row, ((TextView) chooser.findViewById(R.id.chooserTitle)).getText().toString());
        user.click(chooser.findViewById(action));
        user.returnResult(list, chooser);
    }

    /** Tablet: opens a row's popup menu and picks an item. */
    private void menu(Activity list, String row, String item) {
        user.click(user.row(screen(list), row).findViewById(R.id.cat_overflow_selector));
        // The latest popup's content is a ListView of MenuItems. Every item whose title equals the
        // given text is clicked, and nothing happens when none matches.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(((MenuItem) adapter.getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
            }
        }
        // Idle the main looper so that the menu click's effects run before the next step.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Types the new name into the latest dialog and saves it.
     */
    private void rename(String to) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.category_name_et)).setText(to);
        user.click(dialog.findViewById(R.id.save_btn));
    }

    /**
     * Checks the latest dialog's text for the question before pressing its positive button.
     */
    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(screen(dialog)).contains(question));
        user.click(dialog.findViewById(R.id.dialog_positive_btn));
    }

    private void waitGone(Activity list, String text) {
        assertTrue(host.runUntil(() -> !texts(screen(list)).contains(text), 5000));
    }

    @Test
    public void phoneChooserRenamesDeletesAndMoves() {
        // Cene holds 4001, Pranzi holds 4003, and Dolci is empty.
        category("Cene", 4001);
        category("Pranzi", 4003);
        FavouriteCategory dolci = category("Dolci");
        Activity favourites = openFavourites();

        chooser(favourites, "Cene", R.id.chooser_edit);
        // The edit dialog opens with the category's current name.
        assertEquals("Cene", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.category_name_et)).getText().toString());
        rename("Cene leggere");
        // The renamed row shows its new name and its count of one recipe.
        assertEquals(asList("Cene leggere", "1"), texts(user.row(screen(favourites), "Cene leggere")));

        chooser(favourites, "Pranzi", R.id.chooser_delete);
        confirm("Eliminare la categoria \"Pranzi\" ?");
        waitGone(favourites, "Pranzi");
        // Deleting Pranzi also removes 4003 from favourites.
        assertNull(favs().getFavouriteArticlesByArticleId(4003));

        Activity recipes = openCategory(favourites, "Cene leggere");
        chooser(recipes, "Bruschetta al pomodoro", R.id.chooser_edit);
        // Editing a recipe opens a category picker. The check marks the recipe's current category
        // and not the others.
        Activity choose = user.startRequested(recipes);
        assertEquals(View.VISIBLE, user.row(screen(choose), "Cene leggere").findViewById(R.id.category_check_iv).getVisibility());
        assertEquals(View.GONE, user.row(screen(choose), "Dolci").findViewById(R.id.category_check_iv).getVisibility());
        user.click(user.row(screen(choose), "Dolci"));
        user.returnResult(recipes, choose);
        // Picking Dolci moves the only recipe out, so the category shows its empty text. 4001 then
        // carries Dolci's id.
        assertTrue(host.runUntil(() -> texts(screen(recipes)).contains("Nessuna ricetta in questa categoria"), 5000));
        assertEquals(Integer.valueOf(dolci.id), favs().getFavouriteArticlesByArticleId(4001).idCategoria);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletMenuRenamesDeletesAndMoves() {
        // On tablet, Cene starts with both 4001 and 4003.
        category("Cene", 4001, 4003);
        category("Pranzi");
        Activity favourites = openFavourites();

        menu(favourites, "Cene", "Modifica");
        rename("Cene leggere");
        assertEquals(asList("Cene leggere", "2"), texts(user.row(screen(favourites), "Cene leggere")));
        menu(favourites, "Pranzi", "Elimina");
        confirm("Eliminare la categoria \"Pranzi\" ?");
        waitGone(favourites, "Pranzi");

        Activity recipes = openCategory(favourites, "Cene leggere");
        menu(recipes, "Bruschetta al pomodoro", "Modifica");
        Dialog move = ShadowDialog.getLatestDialog();
        ((EditText) move.findViewById(R.id.category_name_et)).setText("Dolci");
        // The typed name creates a new category in the dialog. Tapping its row moves the recipe
        // there, so the recipe leaves this list.
        user.click(move.findViewById(R.id.add_cat_btn));
        user.click(user.row(screen(move), "Dolci"));
        waitGone(recipes, "Bruschetta al pomodoro");
        menu(recipes, "Tagliatelle al pomodoro", "Elimina");
        confirm("Vuoi rimuovere la ricetta dai preferiti?");
        waitGone(recipes, "Tagliatelle al pomodoro");

        // Cene leggere falls to 0, with one recipe moved and the other removed, and Dolci holds 1.
        assertEquals(asList("Cene leggere 0", "Dolci 1"), counts());
        assertNull(favs().getFavouriteArticlesByArticleId(4003));
    }

    /**
     * Saves a new category and returns the object it sent, which later requests take as the
     * category.
     */
    private static FavouriteCategory save(String name) throws Exception {
        FavouriteCategory category = new FavouriteCategory();
        category.nomeCategoria = name;
        assertTrue(new EditFavouritesCategoryRequest(category).loadDataFromNetwork());
        return category;
    }

    /**
     * Loads the article and adds it to the category, or updates it there.
     */
    private static void add(FavouriteCategory category, int idArticolo) throws Exception {
        Article article = SolbeniaApplication.getOrmHelper().getArticleById(idArticolo);
        new AddUpdateFavouritesArticlesRequest(category, article).loadDataFromNetwork();
    }

    /**
     * Names and counts in the order the request returns them. The checked exception is wrapped so
     * that callers need no throws clause.
     */
    private static List<String> counts() {
        List<String> counts = new ArrayList<>();
        try {
            for (FavouriteCategory category : new FavouritesCategoryRequest().loadDataFromNetwork().categories) {
                counts.add(category.nomeCategoria + " " + category.countArticles);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return counts;
    }

    @Test
    public void countsFollowAddsMovesDuplicateNamesAndDeletes() throws Exception {
        new UpdateDbRequest().loadDataFromNetwork();
        FavouriteCategory cene = save("Cene");
        FavouriteCategory pranzi = save("Pranzi");
        // A duplicate name is allowed and gives a second, separate category.
        FavouriteCategory otherCene = save("Cene");
        add(cene, 4001);
        add(cene, 4003);
        add(otherCene, 4004);
        // Adding 4001 again leaves Cene at 2, so a repeated add does not duplicate the recipe.
        add(cene, 4001);
        assertEquals(asList("Cene 2", "Pranzi 0", "Cene 1"), counts());

        // Adding 4003 to Pranzi moves it out of Cene, so a recipe sits in one category: Cene 2→1,
        // Pranzi 0→1.
        add(pranzi, 4003);
        assertEquals(asList("Cene 1", "Pranzi 1", "Cene 1"), counts());

        // Deleting the first Cene removes its 4001. The other Cene keeps 4004, and the two
        // favourites left are 4003 and 4004.
        new DeleteFavouritesCategoryRequest(cene).loadDataFromNetwork();
        assertEquals(asList("Pranzi 1", "Cene 1"), counts());
        assertNull(favs().getFavouriteArticlesByArticleId(4001));
        assertEquals("Tagliatelle cacio e pepe", new FavouritesArticlesRequest(otherCene).loadDataFromNetwork().articles.get(0).titolo);
        assertEquals(2, favs().getFavouriteArticles().size());
    }
}
