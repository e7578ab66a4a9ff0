/*
 * Drives the shopping-list screens as a user would, with activities hosted by AppHost, and checks
 * both what is shown and the rows stored through OrmHelper. Every test starts from a database
 * filled by running UpdateDbRequest directly, then opens article details, adds recipes through the
 * doses dialog, opens the list and acts on its rows. Overflow actions go through a chooser
 * activity whose result the helpers hand back by hand. The app's requests finish asynchronously,
 * so each check waits with host.runUntil, bounded by WAIT, and asserts that it returned true. The
 * tests after "Rules" check how quantities scale, merge and are split among recipes.
 */
package it.solbenia.android.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import it.solbenia.android.R;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.ShoppingListActivity;
import it.solbenia.android.activities.ShoppingListRecipesDetailActivity;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.fragments.dialogs.ChangeDosesNumberDialog;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.Ingredient;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.ShoppingListArticleIngredients;
import it.solbenia.android.spice.request.ShoppingListAddIngredientFreeTextRequest;
import it.solbenia.android.spice.request.ShoppingListAddIngredientRequest;
import it.solbenia.android.spice.request.UpdateDbRequest;
import it.zenvolio.handroix.network.services.LocalSpiceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall phone screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ShoppingListTest {

    /**
     * Time limit in milliseconds, used for every runUntil and for the blocking latch in the
     * concurrency test.
     */
    private static final long WAIT = 10000;
    /**
     * Tolerance for comparing stored double quantities, such as 4.5 for basil or 6.0 for the
     * merged oil.
     */
    private static final double E = 1e-9;
    private AppHost host;

    @Before
    public void fillDb() throws Exception {
        host = new AppHost();
        // The update request runs synchronously on the test thread, after the host exists, so
        // articles such as 4001, 4002 and 2003 can be read before any screen starts.
        new UpdateDbRequest().loadDataFromNetwork();
    }

    @Test
    public void recipeIngredientsAreAddedForNPersonsAndRemoved() {
        Activity detail = detail(4001);
        // Six persons put four rows on the list, with tomato at 6.0.
        addRecipe(detail, 6);

        assertEquals(4, rows().size());
        assertEquals(6.0, row("Pomodoro").quantita, E);

        // A second tap removes the recipe; the wait needs both the empty list and the label back
        // to "Aggiungi", then the recipe's link is checked as well.
        toggle(detail);
        assertTrue(host.runUntil(() -> rows().isEmpty() && label(detail).startsWith("Aggiungi"), WAIT));
        assertTrue(db().getRecipesShoppingList().isEmpty());
    }

    @Test
    public void singleIngredientIsAddedAndRemoved() {
        Activity detail = detail(2003);
        // Article 2003 is added as a plain ingredient with no doses dialog, giving one Basilico
        // row flagged as ingredient.
        toggle(detail);
        assertTrue(host.runUntil(() -> rows().size() == 1 && label(detail).startsWith("Rimuovi"), WAIT));
        assertTrue(row("Basilico").isIngrediente());

        toggle(detail);
        assertTrue(host.runUntil(() -> rows().isEmpty() && label(detail).startsWith("Aggiungi"), WAIT));
    }

    @Test
    public void listShowsItemsBySectionAndTicksThem() throws Exception {
        // Bruschetta for 4 plus the free-text "Latte": the screen shows both section headers,
        // tomato's quantity 4 with unit "pz", and the free-text item.
        Activity list = listWith("Latte");

        assertTrue(texts(list).containsAll(Arrays.asList("Dalle ricette", "Pomodoro", "4", "pz", "Altro", "Latte")));
        ((CheckBox) item(list, "Pomodoro", 0).findViewById(R.id.ingredient_cb)).performClick();
        // Ticking must both store the checked flag and strike through the row's text; the
        // untouched free-text item stays unchecked.
        assertTrue(host.runUntil(() -> row("Pomodoro").checked, WAIT));
        assertTrue(host.runUntil(() -> (((TextView) item(list, "Pomodoro", 0).findViewById(R.id.ingredient_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0, WAIT));
        assertFalse(row("Latte").checked);
    }

    @Test
    public void itemsTickedWhileAnotherRequestRunsAreAllStored() throws Exception {
        Activity list = listWith();
        // Another request keeps the app's request thread busy, so both ticks wait for it together.
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        SpiceManager other = new SpiceManager(LocalSpiceService.class);
        other.start(list);
        other.execute(new SpiceRequest<String>(String.class) {
            @Override
            public String loadDataFromNetwork() throws Exception {
                running.countDown();
                // The wait is bounded, so the request thread is held at most WAIT even if release
                // is never counted down.
                release.await(WAIT, TimeUnit.MILLISECONDS);
                return "";
            }
        }, new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(String result) {
            }
        });
        // Ticks start only once the blocker is inside loadDataFromNetwork; otherwise they could be
        // handled before it and the busy case would not be exercised.
        assertTrue(host.runUntil(() -> running.getCount() == 0, WAIT));

        ((CheckBox) item(list, "Pomodoro", 0).findViewById(R.id.ingredient_cb)).performClick();
        ((CheckBox) item(list, "Basilico", 0).findViewById(R.id.ingredient_cb)).performClick();
        // Gives both ticks time to queue behind the blocker before it is released; the check then
        // needs both rows stored as checked.
        host.runFor(300);
        release.countDown();
        assertTrue(host.runUntil(() -> row("Pomodoro").checked && row("Basilico").checked, WAIT));
        // Stops the manager that was started for the blocker.
        other.shouldStop();
    }

    @Test
    public void freeTextItemIsAdded() {
        Activity list = list();
        // The add button opens EditIngredientDialog; saving places the text under "Altro" and
        // stores it as a free-text row.
        list.findViewById(R.id.btnAddIngredient).performClick();
        View dialog = dialog(list, "EditIngredientDialog");
        type(dialog, R.id.ingredient_et, "Latte");
        dialog.findViewById(R.id.save_btn).performClick();

        assertTrue(host.runUntil(() -> texts(list).containsAll(Arrays.asList("Altro", "Latte")), WAIT));
        assertTrue(row("Latte").isAltro());
    }

    @Test
    public void oneItemIsRenamedAndOneDeleted() throws Exception {
        Activity list = listWith("Latte");

        // Rename goes through the chooser's edit action; afterwards no row keeps the old name.
        View edit = choose(list, "Latte", 0, R.id.chooser_edit, "ModifyIngredientDialog");
        type(edit, R.id.ingredient_desc_et, "Latte intero");
        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(host.runUntil(() -> texts(list).contains("Latte intero"), WAIT));
        assertNull(row("Latte"));

        View confirm = choose(list, "Pomodoro", 0, R.id.chooser_delete, "DeleteElementTwoButtonsDialog");
        confirm.findViewById(R.id.dialog_positive_btn).performClick();
        assertTrue(host.runUntil(() -> !texts(list).contains("Pomodoro"), WAIT));
        assertNull(row("Pomodoro"));
        // Four bruschetta rows plus Latte make five; deleting tomato leaves four.
        assertEquals(4, rows().size());
    }

    @Test
    public void listIsCleared() throws Exception {
        Activity list = listWith("Latte");

        // Clearing from the menu needs the confirm dialog; afterwards the empty-state view shows
        // and both rows and recipe links are gone.
        shadowOf(list).clickMenuItem(R.id.delete_shopping_list_item);
        dialog(list, "TwoButtonsDialog").findViewById(R.id.dialog_positive_btn).performClick();
        assertTrue(host.runUntil(() -> list.findViewById(R.id.shopping_list_no_data_tv).isShown(), WAIT));
        assertTrue(rows().isEmpty());
        assertTrue(db().getRecipesShoppingList().isEmpty());
    }

    @Test
    public void recipesOnTheListAreShownAndOneIsRemoved() {
        addRecipe(detail(4001), 4);
        addRecipe(detail(4002), 4);
        Activity list = list();

        list.findViewById(R.id.separator_recipe_img).performClick();
        // The separator click records an intent that Robolectric does not run, so the host starts
        // it to reach the recipes screen.
        Activity recipes = host.start(shadowOf(list).getNextStartedActivity()).get();
        assertTrue(host.runUntil(() -> texts(recipes).containsAll(Arrays.asList("Bruschetta al pomodoro", "Frittatine al parmigiano")), WAIT));

        item(recipes, "Bruschetta al pomodoro", 0).findViewById(R.id.delete_iv).performClick();
        dialog(recipes, "DeleteElementTwoButtonsDialog").findViewById(R.id.dialog_positive_btn).performClick();
        assertTrue(host.runUntil(() -> !texts(recipes).contains("Bruschetta al pomodoro"), WAIT));
        assertTrue(texts(recipes).contains("Frittatine al parmigiano"));
        // Deleting the bruschetta drops its tomato, while the frittatine's eggs stay.
        assertNull(row("Pomodoro"));
        assertNotNull(row("Uova"));
    }

    @Test
    public void recreatedRecipesScreenShowsTheRecipesAndItsDialogCloses() {
        addRecipe(detail(4001), 4);
        // The recipes screen is started directly, this time with a controller so it can be
        // recreated.
        ActivityController<Activity> controller = host.start(new Intent(RuntimeEnvironment.getApplication(), ShoppingListRecipesDetailActivity.class));
        assertTrue(host.runUntil(() -> texts(controller.get()).contains("Bruschetta al pomodoro"), WAIT));
        item(controller.get(), "Bruschetta al pomodoro", 0).findViewById(R.id.delete_iv).performClick();
        dialog(controller.get(), "DeleteElementTwoButtonsDialog");

        // Recreating while the delete dialog is open: the dialog is found again by its tag on the
        // new activity, and cancelling it deletes nothing, so tomato is still stored.
        controller.recreate();
        // After recreate, the controller returns the new activity, so the screen is read only from
        // here on.
        Activity recipes = controller.get();
        assertTrue(host.runUntil(() -> texts(recipes).contains("Bruschetta al pomodoro"), WAIT));
        dialog(recipes, "DeleteElementTwoButtonsDialog").findViewById(R.id.cancel_btn).performClick();
        FragmentManager fm = ((FragmentActivity) recipes).getSupportFragmentManager();
        assertTrue(host.runUntil(() -> fm.findFragmentByTag("DeleteElementTwoButtonsDialog") == null, WAIT));
        assertNotNull(row("Pomodoro"));
    }

    // Rules

    @Test
    public void quantitiesScaleWithPersonsAndMergeBySameIngredientAndUnit() {
        addRecipe(detail(4001), 3);
        addRecipe(detail(4002), 6);

        // Bruschetta for 3 and frittatine for 6 give tomato 3.0, basil 4.5 and parmesan 90.0.
        assertEquals(3.0, row("Pomodoro").quantita, E);
        assertEquals(4.5, row("Basilico").quantita, E);
        assertEquals(90.0, row("Parmigiano Reggiano").quantita, E);
        assertEquals("olive oil: 3 + 3 spoons in one row", 6.0, row("Olio extravergine di oliva").quantita, E);
        // Both recipes use oil and salt, so four plus four ingredients merge into six rows.
        assertEquals("salt q.b. in one row", 6, rows().size());
        // Salt "q.b." is stored as 0 and shown without a number or unit.
        assertEquals(0.0, row("Sale").quantita, 0);

        Activity list = list();
        // A fractional quantity is shown as "4.5", not rounded.
        assertEquals(Arrays.asList("Basilico", "4.5", "foglie"), texts(item(list, "Basilico", 0)));
        assertEquals(Arrays.asList("Sale", "q.b."), texts(item(list, "Sale", 0)));
    }

    @Test
    public void quantityDialogKeepsAFractionalQuantityUnlessChanged() {
        addRecipe(detail(4001), 3);
        Activity list = list();
        FragmentManager fm = ((FragmentActivity) list).getSupportFragmentManager();

        // Saving basil's dialog unchanged must keep 4.5 rather than rounding it.
        choose(list, "Basilico", 0, R.id.chooser_edit, ChangeDosesNumberDialog.tag).findViewById(R.id.save_btn).performClick();
        // Both dialogs share ChangeDosesNumberDialog.tag; waiting for the first to close keeps
        // dialog() from returning its view for the second.
        assertTrue(host.runUntil(() -> fm.findFragmentByTag(ChangeDosesNumberDialog.tag) == null, WAIT));
        View pomodoro = choose(list, "Pomodoro", 0, R.id.chooser_edit, ChangeDosesNumberDialog.tag);
        type(pomodoro, R.id.person_number_et, "4");
        pomodoro.findViewById(R.id.save_btn).performClick();
        assertTrue(host.runUntil(() -> row("Pomodoro").quantita == 4.0, WAIT));
        assertEquals(4.5, row("Basilico").quantita, E);
    }

    @Test
    public void removingOneRecipeKeepsTheOtherRecipesShare() {
        Activity bruschetta = detail(4001);
        addRecipe(bruschetta, 3);
        addRecipe(detail(4002), 6);

        toggle(bruschetta);
        assertTrue(host.runUntil(() -> row("Pomodoro") == null && label(bruschetta).startsWith("Aggiungi"), WAIT));
        // With the bruschetta gone, oil falls back to the frittatine's share of 3.0; salt and the
        // other recipe's four shares stay.
        assertEquals(3.0, row("Olio extravergine di oliva").quantita, E);
        assertNotNull("the other recipe still needs salt", row("Sale"));
        assertEquals(4, rows().size());
        assertEquals(1, db().getRecipesShoppingList().size());
        assertEquals(4, db().getShoppingListArticleIngredientsByIdRicetta(4002).size());
    }

    @Test
    public void anItemWithoutUnitIsMatchedByItsMissingUnit() throws Exception {
        // Added as a single article, basil has no unit (idUnita is null).
        new ShoppingListAddIngredientRequest(db().getArticleById(2003)).loadDataFromNetwork();
        assertNull(row("Basilico").idUnita);

        // The update finds the row by its null unit and returns true.
        assertTrue(db().updateQtInShoppingList(row("Basilico"), 2.0));
        assertEquals(2.0, row("Basilico").quantita, E);
        // A share added outside a recipe is never linked to recipe 4001.
        assertEquals("its share belongs to no recipe", 0, db().getShoppingListArticleIngredients(2003, null, 4001).size());
    }

    @Test
    public void freeTextRenameTouchesOnlyThatItemAndRefusesDuplicates() throws Exception {
        Activity list = listWith("Sale", "Latte");

        View edit = choose(list, "Latte", 0, R.id.chooser_edit, "ModifyIngredientDialog");
        type(edit, R.id.ingredient_desc_et, "Sale");
        edit.findViewById(R.id.save_btn).performClick();
        // Renaming the free-text "Latte" to "Sale" is refused with a message and Latte stays
        // stored.
        assertTrue(host.runUntil(() -> texts(list).contains("L'elemento è già nella lista"), WAIT));
        assertNotNull(row("Latte"));

        // nth 1 picks the second "Sale" on screen, the free-text one, since "Altro" follows the
        // recipe section.
        edit = choose(list, "Sale", 1, R.id.chooser_edit, "ModifyIngredientDialog");
        type(edit, R.id.ingredient_desc_et, "Sale grosso");
        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(host.runUntil(() -> row("Sale grosso") != null, WAIT));
        assertTrue(row("Sale grosso").isAltro());
        // The rename reaches only the free-text row; the recipe's salt keeps its name and kind.
        assertNotNull("the recipe's salt keeps its name", row("Sale"));
        assertTrue(row("Sale").isIngredienteDaRicetta());
    }

    private Activity detail(int id) {
        // The article is passed serialized in the intent; the wait ends once the add button is in
        // the layout.
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, db().getArticleById(id))).get();
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.add_to_shopping_list_button) != null, WAIT));
        return detail;
    }

    private void addRecipe(Activity detail, int persons) {
        toggle(detail);
        View dialog = dialog(detail, ChangeDosesNumberDialog.tag);
        type(dialog, R.id.person_number_et, String.valueOf(persons));
        dialog.findViewById(R.id.save_btn).performClick();
        Article article = (Article) detail.getIntent().getSerializableExtra(ArticleDetailActivity.KEY_ARTICLE);
        // The label can change before the stores are complete, so the wait also needs added() to
        // hold.
        assertTrue(host.runUntil(() -> label(detail).startsWith("Rimuovi") && added(article), WAIT));
    }

    /** True once each ingredient of the recipe has its row, holding the sum of its recipes' shares. */
    private static boolean added(Article recipe) {
        // Starts false when the recipe has no stored shares, so an empty recipe never counts as
        // added.
        boolean done = !db().getShoppingListArticleIngredientsByIdRicetta(recipe.idArticolo).isEmpty();
        for (Ingredient ingredient : recipe.ingredienti) {
            ShoppingList row = db().getShoppingListByPK(ingredient.id, ingredient.idUnita);
            double sum = 0;
            // Sums the shares of every recipe for this ingredient and unit; with bruschetta for 3
            // and frittatine for 6, oil's shares 3 + 3 must equal its row's 6.0.
            for (ShoppingListArticleIngredients share : db().getShoppingListArticleIngredients(ingredient.id, ingredient.idUnita)) {
                sum += share.quantita;
            }
            // The non-short-circuit &= evaluates every ingredient; a missing row or a sum
            // differing by E or more makes the result false.
            done &= row != null && Math.abs(row.quantita - sum) < E;
        }
        return done;
    }

    /** The list screen with the bruschetta for 4 and these free-text items. */
    private Activity listWith(String... freeTexts) throws Exception {
        addRecipe(detail(4001), 4);
        for (String text : freeTexts) {
            // Free texts are stored synchronously before the list opens, so the screen loads them
            // on start.
            new ShoppingListAddIngredientFreeTextRequest(text).loadDataFromNetwork();
        }
        return list();
    }

    private Activity list() {
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class)).get();
        // Returns once rows are laid out or the empty-state view shows, so an empty list works
        // too.
        assertTrue(host.runUntil(() -> recycler(list).getChildCount() > 0 || list.findViewById(R.id.shopping_list_no_data_tv).isShown(), WAIT));
        return list;
    }

    /** Picks an action in the chooser of the nth row with this name; returns the dialog that follows. */
    private View choose(Activity list, String name, int nth, int action, String dialogTag) {
        ShadowActivity shadow = shadowOf(list);
        item(list, name, nth).findViewById(R.id.overflow_iv).performClick();
        // The overflow tap starts the chooser for a result; the host then runs that recorded
        // intent.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Activity chooser = host.start(request).get();
        chooser.findViewById(action).performClick();
        assertTrue(host.runUntil(chooser::isFinishing, WAIT));
        // The chooser's result is handed back to the list by hand, which then opens the dialog for
        // the chosen action.
        shadow.receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return dialog(list, dialogTag);
    }

    private View dialog(Activity activity, String tag) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Waits for the fragment's view as well, since a found fragment may not yet have created
        // it.
        assertTrue(host.runUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null, WAIT));
        return fm.findFragmentByTag(tag).getView();
    }

    private static RecyclerView recycler(Activity activity) {
        // The list screen uses its own recycler id; the recipes screen uses rv.
        return activity.findViewById(activity instanceof ShoppingListActivity ? R.id.shopping_list_rv : R.id.rv);
    }

    /** The nth row of the list that shows this name. */
    private View item(Activity activity, String name, int nth) {
        RecyclerView rv = recycler(activity);
        int seen = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Only laid-out children are searched, hence the tall screen; a row matches by its
            // first text, and the post-increment means nth 0 takes the first match while nth 1
            // skips one.
            if (!texts(child).isEmpty() && texts(child).get(0).equals(name) && seen++ == nth) {
                return child;
            }
        }
        // The failure lists the recycler's texts.
        throw new AssertionError(name + " not in " + texts(rv));
    }

    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        return AppHost.visibleTexts(view);
    }

    private static void toggle(Activity detail) {
        detail.findViewById(R.id.add_to_shopping_list_button).performClick();
    }

    /**
     * The text is set directly, with no key events.
     */
    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /**
     * Tests read this label expecting it to start with "Aggiungi" or "Rimuovi".
     */
    private static String label(Activity detail) {
        return ((TextView) detail.findViewById(R.id.add_rem_shopping_list_tv)).getText().toString();
    }

    private static OrmHelper db() {
        return SolbeniaApplication.getOrmHelper();
    }

    private static List<ShoppingList> rows() {
        return db().getAllShoppingList();
    }

    /** The stored row with this name, a free-text one only when no other has it. */
    private static ShoppingList row(String name) {
        ShoppingList found = null;
        for (ShoppingList item : rows()) {
            // A later match replaces the current one only while that is null or free-text; rows
            // [Sale free-text, Sale from recipe] give the recipe row, and so do the same rows in
            // reverse order. Null when no row has the name.
            if (name.equals(item.descArticolo) && (found == null || found.isAltro())) {
                found = item;
            }
        }
        return found;
    }
}
