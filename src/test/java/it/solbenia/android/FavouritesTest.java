/*
 * Drives the favourites flows end to end through a shared Steps helper: adding a recipe to a new
 * category on a phone and from a tablet dialog, removing it, browsing categories and their
 * recipes, and importing older favourites kept as preference flags. Each test first calls
 * launchAndUpdate on the host. It then checks both the visible toggle label and what favs() reads
 * back from the favourites database. Categories are seeded through category(), which uses the same
 * add-or-update calls the screens use.
 */
package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import it.solbenia.android.activities.AddFavouritesPhoneActivity;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.FavouritesArticlesActivity;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.spice.request.UpdateDbRequest;

import static it.solbenia.android.Steps.screen;
import static it.solbenia.android.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Steps, and the
     * request it remembers between startRequested and returnResult never carries over between
     * tests.
     */
    private final Steps user = new Steps();
    /**
     * The same host the Steps helper drives, so waits here and clicks made through user run on one
     * host.
     */
    private final AppHost host = user.host;

    /**
     * Read from the application on every call rather than kept in a field, so it returns whatever
     * helper the application holds at that moment, after launch included.
     */
    static OrmHelperFavourites favs() {
        return SolbeniaApplication.getmOrmHelperFavourites();
    }

    /** Stores a category holding these articles, as the app's own screens would. */
    static FavouriteCategory category(String name, Integer... articles) {
        FavouriteCategory category = new FavouriteCategory();
        category.nomeCategoria = name;
        // The category is stored first because each article below copies category.id. With no ids
        // given, as in category("Vuota"), only the category row is written.
        favs().addOrUpdateFavouriteCategory(category);
        for (Integer id : articles) {
            FavouriteArticle favourite = new FavouriteArticle();
            favourite.idCategoria = category.id;
            favourite.idArticolo = id;
            favs().addOrUpdateFavouriteArticle(favourite);
        }
        return category;
    }

    /**
     * The toggle label is the visible sign of favourite state: "Aggiungi ai preferiti" when the
     * recipe is not a favourite, "Rimuovi dai preferiti" when it is.
     */
    private static String favButton(Activity detail) {
        return ((TextView) detail.findViewById(R.id.add_rem_fav_tv)).getText().toString();
    }

    @Test
    public void phoneAddsToANewCategory() {
        host.launchAndUpdate();
        ArticleDetailActivity detail = user.openDetail(4001);
        assertEquals("Aggiungi ai preferiti", favButton(detail));
        user.click(detail.findViewById(R.id.fav_button));
        // On a phone the favourite button starts another screen for a result; startRequested keeps
        // that request so returnResult can answer the same one later.
        Activity choose = user.startRequested(detail);
        assertTrue(choose instanceof AddFavouritesPhoneActivity);
        View view = screen(choose);
        // With no categories seeded, the empty-state message must appear before the add button is
        // used.
        assertTrue(host.runUntil(() -> texts(view).contains("Non hai ancora categorie di preferiti"), 5000));

        user.click(choose.findViewById(R.id.add_cat_btn));
        // The new-category form is the latest dialog shown after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.category_name_et)).setText("Cene");
        user.click(dialog.findViewById(R.id.save_btn));
        // A new category row shows its name and a count of 0 articles.
        assertEquals(Arrays.asList("Cene", "0"), texts(user.row(view, "Cene")));
        user.click(user.row(view, "Cene"));
        // Tapping the row finishes the chooser; returnResult waits for that and delivers the
        // result to the detail screen, and the label is checked only after that.
        user.returnResult(detail, choose);

        assertEquals("Rimuovi dai preferiti", favButton(detail));
        FavouriteCategory cene = favs().getFavouriteCategoryByName("Cene");
        // The stored article row must point at the new category's id, boxed to compare with the
        // Integer field.
        assertEquals(Integer.valueOf(cene.id), favs().getFavouriteArticlesByArticleId(4001).idCategoria);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletDialogAddsToANewCategory() {
        host.launchAndUpdate();
        category("Cene");
        ArticleDetailActivity detail = user.openDetail(4001);
        user.click(detail.findViewById(R.id.fav_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = screen(dialog);
        // Waits for the pre-seeded category to show before adding more, so the new rows are added
        // to a loaded list.
        user.row(view, "Cene");

        EditText name = dialog.findViewById(R.id.category_name_et);
        // Both names go through the same text field, and each one is waited on before the next, so
        // "Dolci" must show before "Pranzi" is typed.
        for (String newName : Arrays.asList("Dolci", "Pranzi")) {
            name.setText(newName);
            user.click(dialog.findViewById(R.id.add_cat_btn));
            user.row(view, newName);
        }
        assertTrue(texts(view).toString(), texts(view).containsAll(Arrays.asList("Cene", "Dolci", "Pranzi")));
        user.click(user.row(view, "Dolci"));
        // Choosing a category closes the dialog; the checks below run only after it is gone.
        assertTrue(host.runUntil(() -> !dialog.isShowing(), 5000));

        assertEquals("Rimuovi dai preferiti", favButton(detail));
        assertEquals(Integer.valueOf(favs().getFavouriteCategoryByName("Dolci").id), favs().getFavouriteArticlesByArticleId(4001).idCategoria);
    }

    @Test
    public void removeFromFavouritesOnTheRecipe() {
        host.launchAndUpdate();
        // Seeding the recipe into a category makes the detail open in the remove state.
        category("Cene", 4001);
        ArticleDetailActivity detail = user.openDetail(4001);
        assertEquals("Rimuovi dai preferiti", favButton(detail));
        user.click(detail.findViewById(R.id.fav_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(screen(confirm)).contains("Vuoi rimuovere la ricetta dai preferiti?"));
        // Removal happens only after the confirmation dialog's positive button.
        user.click(confirm.findViewById(R.id.dialog_positive_btn));

        assertTrue(host.runUntil(() -> "Aggiungi ai preferiti".equals(favButton(detail)), 5000));
        // Only the article's favourite row is deleted; the now empty category is still stored, as
        // the next check shows.
        assertNull(favs().getFavouriteArticlesByArticleId(4001));
        assertNotNull(favs().getFavouriteCategoryByName("Cene"));
    }

    @Test
    public void browseCategoriesAndTheirRecipes() {
        // Categories are seeded after launch but before the favourites screen opens, so that
        // screen reads them when it loads.
        Activity home = host.launchAndUpdate().get();
        category("Cene", 4003, 4001);
        category("Vuota");
        user.click(home.findViewById(R.id.containerItem5));
        Activity favourites = host.start(shadowOf(home).getNextStartedActivity()).get();
        View view = screen(favourites);
        // Counts follow the seeded ids: two articles for Cene, none for Vuota.
        assertEquals(Arrays.asList("Cene", "2"), texts(user.row(view, "Cene")));
        assertEquals(Arrays.asList("Vuota", "0"), texts(user.row(view, "Vuota")));

        user.click(user.row(view, "Cene").findViewById(R.id.selector));
        Activity recipes = host.start(shadowOf(favourites).getNextStartedActivity()).get();
        assertTrue(recipes instanceof FavouritesArticlesActivity);
        View titled = screen(recipes);
        user.row(titled, "Tagliatelle al pomodoro");
        // Cene was seeded with 4003 before 4001, the id the last check ties to Bruschetta, yet
        // Bruschetta is expected first, so the grid does not follow insertion order.
        assertEquals(Arrays.asList("Bruschetta al pomodoro", "Tagliatelle al pomodoro"), texts(titled.findViewById(R.id.grid_rv)));
        assertTrue(texts(titled).contains("Cene"));

        user.click(user.row(titled, "Bruschetta al pomodoro").findViewById(R.id.selector));
        // The recipe screen is not started; only its intent is checked for the target class and
        // the article under KEY_ARTICLE.
        Intent open = shadowOf(recipes).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Integer.valueOf(4001), ((Article) open.getSerializableExtra(ArticleDetailActivity.KEY_ARTICLE)).idArticolo);
    }

    @Test
    public void oldFavouritesMigrateOnceAfterTheUpdate() throws Exception {
        // Seeds the older store: one boolean per recipe id under a favorite.recipe prefix. A false
        // flag and an unrelated key sit beside them. commit writes at once, so they are in place
        // before launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("it.solbenia.android", Context.MODE_PRIVATE).edit()
                .putBoolean("favorite.recipe.4001", true)
                .putBoolean("favorite.recipe.4003", true)
                .putBoolean("favorite.recipe.4004", false)
                .putString("last_seen", "2017-01-01")
                .commit();
        host.launchAndUpdate();

        FavouriteCategory imported = favs().getFavouriteCategoryByName("Preferiti importati");
        // Only the two true flags become articles in the import category; 4004, set false, gets no
        // favourite row.
        assertEquals(2, favs().getFavouriteArticlesByCategoryId(imported.id).size());
        assertEquals(Integer.valueOf(imported.id), favs().getFavouriteArticlesByArticleId(4003).idCategoria);
        assertNull(favs().getFavouriteArticlesByArticleId(4004));

        // A second forced update run directly leaves one category and two articles, so the import
        // does not run again.
        new UpdateDbRequest(true).loadDataFromNetwork();
        assertEquals(1, favs().getFavouriteCategories().size());
        assertEquals(2, favs().getFavouriteArticles().size());
    }
}
