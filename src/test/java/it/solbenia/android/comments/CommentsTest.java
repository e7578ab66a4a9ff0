/*
 * Robolectric runs of the recipe comment flow against the local server: listing a recipe's
 * comments, surviving a recreate while loading, posting from the phone form with its privacy page
 * and field checks, posting from the tablet dialog, and reporting a refusal from the server. Each
 * test first fills the database with a full UpdateDbRequest, then reaches the screens as a user
 * would: detail() opens ArticleDetailActivity for an article id, comments() taps the preview's
 * "more comments" label, and forms are started from the intents the activity asked to start.
 * Results are checked both on screen, through visibleTexts, and on the server, by fetching the
 * article's comments again with CommentsArticleRequest.
 */
package it.solbenia.android.comments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import it.solbenia.android.R;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.CommentsActivity;
import it.solbenia.android.activities.PostCommentSmartphoneActivity;
import it.solbenia.android.activities.PostCommentTabletActivity;
import it.solbenia.android.activities.PrivacyDisclaimerActivity;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.models.response.Comment;
import it.solbenia.android.spice.request.CommentsArticleRequest;
import it.solbenia.android.spice.request.UpdateDbRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall phone screen, so that every comment card is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class CommentsTest {

    /**
     * Longest wait, in milliseconds, for each asynchronous screen state.
     */
    private static final long WAIT = 10000;
    private AppHost host;

    @Before
    public void fillDb() throws Exception {
        host = new AppHost();
        // The status code is not checked; the tests only need the articles this stores.
        new UpdateDbRequest().loadDataFromNetwork();
    }

    @Test
    public void allCommentsOfARecipeAreListed() {
        Activity comments = comments(4001);
        // Waits until at least three cards are laid out in the grid, for which the tall h1400dp
        // screen leaves room.
        assertTrue(host.runUntil(() -> ((RecyclerView) comments.findViewById(R.id.grid_rv)).getChildCount() >= 3, WAIT));
        assertTrue(texts(comments).containsAll(Arrays.asList("Redazione", "Giulia", "Marco",
                "Semplice e buonissima, l'ho preparata per una cena in terrazza.",
                "Il pane deve essere ben tostato, altrimenti si inzuppa.")));
    }

    @Test
    public void commentsRotatedWhileLoadingAreListed() {
        // Only create() is run, so the comments request is still in flight when recreate()
        // destroys this instance.
        ActivityController<CommentsActivity> comments = Robolectric.buildActivity(CommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                        .putExtra(CommentsActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(4001))).create();
        // Rotated before the comments have arrived.
        comments.recreate().start().postCreate(null).resume().visible();
        // The recreated instance must still receive and show the comments.
        assertTrue(host.runUntil(() -> texts(comments.get()).containsAll(Arrays.asList("Redazione", "Giulia", "Marco")), WAIT));
    }

    @Test
    public void phoneCommentShowsPrivacyIsCheckedSentAndListed() throws Exception {
        Activity comments = comments(4003);
        // Count on the server before posting, to show exactly one comment is added.
        int before = stored(4003).size();
        comments.findViewById(R.id.post_comment_btn).performClick();
        // The form is started for a result; on a phone it is PostCommentSmartphoneActivity.
        ShadowActivity.IntentForResult request = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals(PostCommentSmartphoneActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity form = host.start(request.intent).get();
        // The heading quotes the recipe's title.
        assertTrue(texts(form).contains("Il tuo commento a \"Tagliatelle al pomodoro\""));

        form.findViewById(R.id.privacy_tv).performClick();
        Intent privacy = shadowOf(form).getNextStartedActivity();
        assertEquals(PrivacyDisclaimerActivity.class.getName(), privacy.getComponent().getClassName());
        Activity disclaimer = host.start(privacy).get();
        // The disclaimer page is a bundled asset; the prefix is cut from its URL to read the same
        // file back and check its text.
        String url = shadowOf((WebView) disclaimer.findViewById(R.id.webviewPrivacyDisclaimer)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_disclaimer.html", url);
        try (InputStream in = disclaimer.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("Informativa sulla privacy"));
        }

        // An incomplete email and an empty text: sending must show both field errors and post
        // nothing.
        fill(form, "Paola", "paola@", "");
        shadowOf(form).clickMenuItem(R.id.send_comment_item);
        assertTrue(texts(form).containsAll(Arrays.asList("Indirizzo email non valido", "Campo obbligatorio")));

        fill(form, "Paola", "paola@example.it", "Buonissime anche con il ragù.");
        // The third rating icon gives the vote that the server then stores as "3".
        form.findViewById(R.id.rating_3_iv).performClick();
        shadowOf(form).clickMenuItem(R.id.send_comment_item);
        assertTrue(host.runUntil(form::isFinishing, WAIT));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is delivered to the comments screen by hand, which then shows the
        // confirmation.
        shadowOf(comments).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(host.runUntil(() -> texts(comments).contains("Commento inviato, grazie!"), WAIT));

        List<Comment> stored = stored(4003);
        assertEquals(before + 1, stored.size());
        // The newest comment comes first in the server's list.
        assertEquals(Arrays.asList("Paola", "Buonissime anche con il ragù.", "3"), Arrays.asList(stored.get(0).nome, stored.get(0).testo, stored.get(0).voto));
    }

    /**
     * On a landscape tablet screen the detail's comment button starts PostCommentTabletActivity,
     * and sending uses its send_button.
     */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void tabletCommentIsSentFromTheDialog() throws Exception {
        Activity detail = detail(4008);
        detail.findViewById(R.id.comment_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PostCommentTabletActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity form = host.start(request.intent).get();

        fill(form, "Sergio", "sergio@example.it", "Venuto altissimo.");
        form.findViewById(R.id.send_button).performClick();
        assertTrue(host.runUntil(form::isFinishing, WAIT));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Comment first = stored(4008).get(0);
        // No rating was tapped, and the server stores vote 5.
        assertEquals(Arrays.asList("Sergio", "5"), Arrays.asList(first.nome, first.voto));
    }

    // Rule: the server's refusal (esito false) reaches the user and the form stays open.
    @Test
    public void commentRefusedByTheServerIsReportedAndTheFormStaysOpen() throws Exception {
        Activity detail = detail(4001);
        detail.findViewById(R.id.comment_button).performClick();
        Activity form = host.start(shadowOf(detail).getNextStartedActivityForResult().intent).get();
        int before = stored(4001).size();

        // A name of only spaces reaches the server, whose refusal message must appear while the
        // form stays open and nothing is stored.
        fill(form, "   ", "anna@example.it", "Ottima.");
        shadowOf(form).clickMenuItem(R.id.send_comment_item);
        assertTrue(host.runUntil(() -> texts(form).contains("Il nome è obbligatorio"), WAIT));
        assertFalse(form.isFinishing());
        assertEquals(before, stored(4001).size());
    }

    /**
     * Opens the article by id, passing the Article row read from the database as the extra, and
     * waits until its comment button exists.
     */
    private Activity detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(id));
        Activity detail = host.start(intent).get();
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.comment_button) != null, WAIT));
        return detail;
    }

    /** Opens "all comments" from the recipe's comment preview. */
    private Activity comments(int id) {
        Activity detail = detail(id);
        // The label is shown only after the comment preview has loaded, so it is waited for before
        // the click.
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.more_comments_label).isShown(), WAIT));
        detail.findViewById(R.id.more_comments_label).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        Activity comments = host.start(next).get();
        assertTrue(host.runUntil(() -> comments.findViewById(R.id.post_comment_btn) != null, WAIT));
        return comments;
    }

    /**
     * All three fields are set on each call, so a later call replaces the earlier input.
     */
    private static void fill(Activity form, String name, String mail, String text) {
        ((EditText) form.findViewById(R.id.customer_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.customer_email_et)).setText(mail);
        ((EditText) form.findViewById(R.id.customer_comment_et)).setText(text);
    }

    /** The comments the server returns now. */
    private static List<Comment> stored(int id) throws Exception {
        // Fetches the list on the test thread with a new request, so the result is what the server
        // holds at that moment.
        return new CommentsArticleRequest(id).loadDataFromNetwork().articleCommentResponse.comments;
    }

    /**
     * Trimmed, non-empty texts of the views shown in the activity's window.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }
}
