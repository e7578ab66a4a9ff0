/*
 * Robolectric tests of the recipe detail screen, driven through the Steps helper in field user.
 * Each test launches the host, opens a detail by article id and clicks views on it. editNote runs
 * a full round trip through the note screen: click, catch the started activity, write, save and
 * return its result. shownNote and storedNotes then check the outcome on screen and in the
 * favourites database. The tests cover the share intent, the printed HTML and saving notes in both
 * phone and tablet layouts.
 */
package it.solbenia.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.ArticleNoteSmartphoneActivity;
import it.solbenia.android.activities.ArticleNoteTabletActivity;
import it.solbenia.android.fragments.ArticleDetailFragment;
import it.solbenia.android.models.FavouriteArticleNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Steps.
     */
    private final Steps user = new Steps();

    /** Opens the note screen from the recipe, writes and saves; returns the text the screen opened with. */
    private String editNote(Activity detail, Class<?> screen, String text, Consumer<Activity> save) {
        // Clicking the note text on the recipe is what opens the note screen.
        user.click(detail.findViewById(R.id.customer_notes_tv));
        Activity note = user.startRequested(detail);
        assertEquals(screen, note.getClass());
        EditText field = note.findViewById(R.id.note_et);
        // Read before the text is overwritten, so callers can check what the screen opened with:
        // "" for a new note, or the saved text for an edit.
        String before = field.getText().toString();
        field.setText(text);
        // How the note is saved depends on the layout, so each caller passes the save step.
        save.accept(note);
        // The detail only shows the new text once the note screen's result has been handed back to
        // it.
        user.returnResult(detail, note);
        return before;
    }

    private static String shownNote(Activity detail) {
        return ((TextView) detail.findViewById(R.id.customer_notes_tv)).getText().toString();
    }

    private static List<FavouriteArticleNote> storedNotes() throws Exception {
        // Returns rows for every article, so the size checks count all stored notes, not just
        // those of one recipe.
        return SolbeniaApplication.getmOrmHelperFavourites().getDao(FavouriteArticleNote.class).queryForAll();
    }

    @Test
    public void shareSendsTitleAndLink() {
        user.host.launchAndUpdate();
        Activity detail = user.openDetail(4001);
        user.click(detail.findViewById(R.id.share_button));

        // Sharing starts a chooser that wraps the real SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bruschetta al pomodoro", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Expected text: the title in quotes, a blank line, then the recipe link.
        assertEquals("Guarda la ricetta \"Bruschetta al pomodoro\"\n\nhttp://www.recipes.example/ricette/antipasti/bruschetta-al-pomodoro",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void printFillsTheTemplateWithRecipeAndNote() throws Exception {
        user.host.launchAndUpdate();
        FavouriteArticleNote note = new FavouriteArticleNote();
        note.idArticolo = 4001;
        note.note = "Pane raffermo";
        // The note is stored before the detail opens, so the print template can include it.
        SolbeniaApplication.getmOrmHelperFavourites().addOrUpdateFavouriteArticleNote(note);
        ArticleDetailActivity detail = user.openDetail(4001);
        user.click(detail.findViewById(R.id.print_btn));

        // The app holds the page's WebView only until it is handed to the PrintManager.
        Field held = ArticleDetailFragment.class.getDeclaredField("mWebView");
        // The field is private, so reflection needs access turned on to read it.
        held.setAccessible(true);
        Object fragment = detail.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        WebView webView = (WebView) held.get(fragment);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Any token starting with #APP_ left in the page means a placeholder was not filled.
        assertFalse(html, html.contains("#APP_"));
        assertTrue(html, html.contains("<h1>Bruschetta al pomodoro</h1>"));
        assertTrue(html, html.contains("ic_detail_level_1.png\" alt=\"\"> Tempo di preparazione: 15'<br>        Dosi per 4 persone"));
        assertTrue(html, html.contains("<li>4 pz Pomodoro</li><li>6 foglie Basilico</li><li>4 cucchiai Olio extravergine di oliva</li><li>q.b. Sale</li>"));
        // The three sections must appear in this order: introduction, ingredients, preparation.
        assertTrue(html, html.indexOf("Introduzione") < html.indexOf("Ingredienti") && html.indexOf("Ingredienti") < html.indexOf("Preparazione"));
        assertTrue(html, html.contains("<p class=\"title\">La mia nota</p>\n        <p>Pane raffermo</p>"));

        // The test ends the page load itself by calling the client's onPageFinished. The fragment
        // must then have dropped its WebView reference.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        assertNull(held.get(fragment));
    }

    @Test
    public void phoneNoteIsSavedAndShownOnTheRecipe() throws Exception {
        user.host.launchAndUpdate();
        Activity detail = user.openDetail(4003);
        // "" shows that the note screen opens empty for a recipe with no note. The phone layout
        // saves through the edit_note_item menu item.
        assertEquals("", editNote(detail, ArticleNoteSmartphoneActivity.class, "Meno sale",
                note -> assertTrue(shadowOf(note).clickMenuItem(R.id.edit_note_item))));

        assertEquals("Meno sale", shownNote(detail));
        // Exactly one row, stored under article 4003.
        assertEquals(1, storedNotes().size());
        assertEquals(Integer.valueOf(4003), storedNotes().get(0).idArticolo);
    }

    /**
     * The w1024dp landscape qualifiers give the tablet layout, where the note screen is
     * ArticleNoteTabletActivity and saves through save_button.
     */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletNoteEditsTheSameNote() throws Exception {
        user.host.launchAndUpdate();
        Activity detail = user.openDetail(4003);
        editNote(detail, ArticleNoteTabletActivity.class, "Meno sale", note -> user.click(note.findViewById(R.id.save_button)));
        // The second edit must open with the first saved text, which shows the same note is loaded
        // again.
        assertEquals("Meno sale", editNote(detail, ArticleNoteTabletActivity.class, "Meno sale, più pepe",
                note -> user.click(note.findViewById(R.id.save_button))));

        assertEquals("Meno sale, più pepe", shownNote(detail));
        // Still one row, so editing updated the note instead of adding a second one.
        assertEquals(1, storedNotes().size());
        assertEquals("Meno sale, più pepe", storedNotes().get(0).note);
    }
}
