/*
 * Checks the database update that UpdateDbRequest runs against the local recipe server: a full
 * update overwrites changed rows and rebuilds their tag links without duplicating them, a second
 * update on the same day returns 201 and applies nothing, and a later update takes only the
 * articles changed since the stored offset. Rows the server no longer lists are deleted together
 * with their links. Further tests check that two start intents to UpdateDbService end in one
 * finished update, the tag search counts and filters, and the time, dose and date helpers. The
 * @Before step creates an AppHost and runs one full update, so every test starts from the server's
 * catalogue of 22 articles.
 */
package it.solbenia.android;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.models.AdvancedSearchFilter;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.ArticleTag;
import it.solbenia.android.models.Section;
import it.solbenia.android.services.UpdateDbService;
import it.solbenia.android.spice.request.UpdateDbRequest;
import it.solbenia.android.utils.PreferenceUtils;
import it.solbenia.android.utils.Utils;
import it.zenvolio.handroix.utils.HdxDateUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the update, the tag search and the date helpers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    /**
     * Read from the application after the first update, because AppHost's constructor drops the
     * previous helper instance.
     */
    private OrmHelper db;
    private AppHost host;

    @Before
    public void update() throws Exception {
        host = new AppHost();
        // 200 means the request downloaded and applied the server's data.
        assertEquals(200, (int) new UpdateDbRequest().loadDataFromNetwork());
        db = SolbeniaApplication.getOrmHelper();
    }

    @Test
    public void anUpdateOverwritesChangedArticlesAndRebuildsTheirLinks() throws Exception {
        // Row counts after the first update; the second update must end on the same counts, which
        // shows links, ingredients and tags are replaced, not appended.
        int links = db.getArticleTags().size(), ingredients = db.getArticleIngredients().size(), tags = db.getTags().size();
        assertEquals(Arrays.asList(101, 1101, 204, 303, 401, 501, 1007, 1201), tagsOf(4001));
        Article bruschetta = db.getArticleById(4001);
        bruschetta.titolo = "Bruschetta vecchia";
        db.addOrUpdateArticle(bruschetta);
        // An extra link to tag 104 that the server does not list for 4001, so the next update must
        // drop it.
        ArticleTag stale = new ArticleTag();
        stale.idArticolo = 4001;
        stale.idTag = 104;
        db.addOrUpdateArticleTags(Collections.singletonList(stale));

        // With fewer than 5000 articles stored (22 here) this update is a full reset, so 4001 is
        // rewritten from the server.
        assertEquals(200, (int) new UpdateDbRequest().loadDataFromNetwork());
        assertEquals("Bruschetta al pomodoro", db.getArticleById(4001).titolo);
        // Same tags in the same order as before the change: the added 104 link is gone.
        assertEquals(Arrays.asList(101, 1101, 204, 303, 401, 501, 1007, 1201), tagsOf(4001));
        assertEquals(links, db.getArticleTags().size());
        assertEquals(ingredients, db.getArticleIngredients().size());
        assertEquals(tags, db.getTags().size());
        assertEquals(22, db.getArticles().size());
    }

    @Test
    public void theOffsetIsTodayAndAnotherUpdateTheSameDaySkipsTheServer() throws Exception {
        // The offset is stored as yyyy-MM-dd, so it is compared with today's date in that format.
        String today = HdxDateUtility.convertDateToString(new Date(), "yyyy-MM-dd");
        assertEquals(today, PreferenceUtils.getLastDateOffset(RuntimeEnvironment.getApplication()));
        // Below 5000 active articles each update is a full reset, so a complete catalogue is made first.
        List<Article> catalogue = new ArrayList<>();
        // 5000 active articles bring the count to 5022, no longer below the threshold, so the
        // following updates are incremental.
        for (int i = 0; i < 5000; i++) {
            Article article = new Article();
            article.idArticolo = 100000 + i;
            article.titolo = "Ricetta " + i;
            article.attivo = true;
            catalogue.add(article);
        }
        db.addOrUpdateArticles(catalogue);
        Article bruschetta = db.getArticleById(4001);
        bruschetta.titolo = "Bruschetta vecchia";
        db.addOrUpdateArticle(bruschetta);

        // 201: the offset already equals today, so nothing is applied and the locally changed
        // title stays.
        assertEquals(201, (int) new UpdateDbRequest().loadDataFromNetwork());
        assertEquals("Bruschetta vecchia", db.getArticleById(4001).titolo);

        // Section 30's picture URL is recorded to show that a partial update does not overwrite
        // it.
        String picture = db.getSectionsByIdSezione("30").pictureUrl;
        assertTrue(picture, picture.endsWith("/img.php?id=2001&retina=1&tipo=h"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Moving the offset back one day makes the next update fetch the changes since yesterday.
        PreferenceUtils.setLastDateOffset(RuntimeEnvironment.getApplication(), HdxDateUtility.convertDateToString(yesterday.getTime(), "yyyy-MM-dd"));
        assertEquals(200, (int) new UpdateDbRequest().loadDataFromNetwork());
        // 4001 is not among the articles changed since yesterday, so its local title survives.
        assertEquals("only articles changed since the offset come", "Bruschetta vecchia", db.getArticleById(4001).titolo);
        assertEquals("a section keeps its picture", picture, db.getSectionsByIdSezione("30").pictureUrl);
        assertEquals(2, db.getSectionsByIdSezione("30").articleCount);
        // The update moves the offset forward to today again.
        assertEquals(today, PreferenceUtils.getLastDateOffset(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void articlesAndSectionsTheServerDeletedLeaveTheDatabaseWithTheirLinks() throws Exception {
        // As stored by an update made before the server deleted them.
        Gson gson = new Gson();
        // Section 14 and articles 4010 and 4011 are inserted by hand; the server's data has none
        // of them, so the update must remove them.
        Section bevande = gson.fromJson("{\"id_sezione\": \"14\", \"id_canale\": \"1\", \"nome\": \"Bevande\"}", Section.class);
        db.addOrUpdateSections(Collections.singletonList(bevande));
        List<ArticleTag> links = new ArrayList<>();
        for (String json : new String[]{"{\"id_articolo\": 4010, \"titolo\": \"Crostata di mele\", \"attivo\": true}",
                "{\"id_articolo\": 4011, \"titolo\": \"Limonata\", \"attivo\": true}"}) {
            Article article = gson.fromJson(json, Article.class);
            // 4010 is placed in section 13 and 4011 in section 14, each with a link to tag 104
            // kept in links and stored in one batch.
            article.idSezione = article.idArticolo == 4010 ? "13" : "14";
            db.addOrUpdateArticle(article);
            ArticleTag link = new ArticleTag();
            link.idArticolo = article.idArticolo;
            link.idSezione = article.idSezione;
            link.idTag = 104;
            links.add(link);
        }
        db.addOrUpdateArticleTags(links);

        assertEquals(200, (int) new UpdateDbRequest().loadDataFromNetwork());
        assertNull(db.getSectionsByIdSezione("14"));
        assertNull(db.getArticleById(4010));
        assertNull(db.getArticleById(4011));
        // The links of the deleted articles go with them.
        assertEquals(Collections.emptyList(), tagsOf(4010));
        assertEquals(Collections.emptyList(), tagsOf(4011));
        // Article 4009 also links to tag 104, and its links stay untouched, so deletion is limited
        // to the removed articles.
        assertEquals(Arrays.asList(104, 1101, 201, 301, 402, 502, 1012, 1201, 1401), tagsOf(4009));
        // The catalogue is back at the server's 22 articles.
        assertEquals(22, db.getArticles().size());
    }

    @Test
    public void aResetWithNoBundledDatabaseDownloadsArticlesOlderThanItsDate() {
        // Fewer than 5000 articles force a reset; no initial.db is packaged here.
        assertNotNull("the server's article of 2016-11-14", db.getArticleById(3001));
    }

    @Test
    public void aSecondIntentWhileTheUpdateRunsJoinsItInsteadOfStartingAnother() {
        // Baseline of finished updates, which already includes the @Before update's FINISH log
        // line.
        int before = updatesFinished();
        IntentServiceController<UpdateDbService> service = Robolectric.buildIntentService(UpdateDbService.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateDbService.class)).create();
        // Two intents handled back to back while the first update may still be running; the second
        // must join the first instead of starting again.
        service.handleIntent();
        service.handleIntent();

        // Waits for the end broadcast, then allows five more seconds for a second update to log
        // FINISH; that wait's result is ignored, since timing out is the expected outcome.
        assertTrue(host.runUntil(() -> host.broadcastSent(AppHost.UPDATE_ACTION), 30000));
        host.runUntil(() -> updatesFinished() > before + 1, 5000);
        assertEquals(before + 1, updatesFinished());
    }

    @Test
    public void tagSearchKeepsArticlesWithEverySelectedTagAndCountsTheOthers() {
        // An empty tag list filters nothing: 12 articles, and the count and the list agree.
        assertEquals(12, (long) db.getArticleCountByTag(Collections.emptyList()));
        assertEquals(12, db.getArticlesByTag(Collections.emptyList()).size());
        assertEquals(2, (long) db.getArticleCountByTag(Collections.singletonList(104)));
        assertEquals(Arrays.asList("Biscotti di frolla all'olio", "Pan di Spagna"), titles(db.getArticlesByTag(Collections.singletonList(104))));
        // Selected tags combine with AND: an article must carry both 104 and 502, so the 2 matches
        // for 104 narrow to 1.
        assertEquals(Arrays.asList("Biscotti di frolla all'olio"), titles(db.getArticlesByTag(Arrays.asList(104, 502))));
        assertEquals(1, (long) db.getArticleCountByTag(Arrays.asList(104, 502)));
        // No article carries both 104 and 101, so the count is 0.
        assertEquals("two courses at once", 0, (long) db.getArticleCountByTag(Arrays.asList(104, 101)));

        List<AdvancedSearchFilter> all = db.getAdvancedSearchFilterByTag(Collections.emptyList());
        // Every filter of every category, each with the number of matching articles; with nothing
        // selected category 5 sums to 3+4+3+1+1 = 12.
        assertEquals(34, all.size());
        assertEquals(Arrays.asList("Molto facile (3)", "Facile (4)", "Media (3)", "Difficile (1)", "Molto difficile (1)"), counts(all, 5));
        // Filters with no recipes are still listed, with count 0.
        assertEquals(Arrays.asList("Aperitivo (0)", "Dopocena (0)"), counts(all, 8));
        // With 104 selected each filter counts articles that carry both 104 and that filter's tag:
        // 2 in Dolci for category 1, 1+1 across category 5.
        List<AdvancedSearchFilter> sweet = db.getAdvancedSearchFilterByTag(Collections.singletonList(104));
        assertEquals(Arrays.asList("Antipasti (0)", "Primi piatti (0)", "Secondi piatti (0)", "Dolci (2)"), counts(sweet, 1));
        assertEquals(Arrays.asList("Molto facile (0)", "Facile (1)", "Media (0)", "Difficile (1)", "Molto difficile (0)"), counts(sweet, 5));
        assertEquals(Arrays.asList("Natale (2)", "Pasqua (0)"), counts(sweet, 14));
        assertEquals("Difficoltà", titleOf(sweet, 5));
    }

    @Test
    public void timeDoseAndDateHelpers() {
        // Minutes under an hour print as "45'"; 135 = 2 × 60 + 15 prints as "2h 15'"; null gives
        // an empty string.
        assertEquals("45'", Utils.convertMinuteToStringTime(45));
        assertEquals("2h 15'", Utils.convertMinuteToStringTime(135));
        assertEquals("", Utils.convertMinuteToStringTime(null));
        // A whole quantity prints without decimals, 1.5 keeps its fraction, and with 0.0 the
        // result is the unit text alone.
        assertEquals("2 g", Utils.getDose(2.0, 480, "g"));
        assertEquals("1.5 cucchiai", Utils.getDose(1.5, 483, "cucchiai"));
        assertEquals("q.b.", Utils.getDose(0.0, 485, "q.b."));
        Date posted = HdxDateUtility.convertStringToDate("2019-07-01 21:40:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("01/07/2019", HdxDateUtility.convertDateToString(posted, "dd/MM/yyyy"));
        assertEquals("21:40", HdxDateUtility.convertDateToString(posted, "HH:mm"));
        // An unparsable string returns null instead of throwing.
        assertNull(HdxDateUtility.convertStringToDate("ieri", "yyyy-MM-dd"));
    }

    /**
     * Counts log lines under UpdateDbRequest.TAG that start with FINISH, one per completed update;
     * the count covers every update logged so far, so callers compare it with a baseline.
     */
    private static int updatesFinished() {
        int finished = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UpdateDbRequest.TAG)) {
            finished += item.msg.startsWith("FINISH") ? 1 : 0;
        }
        return finished;
    }

    /**
     * Tag ids linked to one article, in the order getArticleTags returns them; empty when the
     * article has no links.
     */
    private List<Integer> tagsOf(int idArticolo) {
        List<Integer> tags = new ArrayList<>();
        for (ArticleTag link : db.getArticleTags()) {
            if (link.idArticolo == idArticolo) {
                tags.add(link.idTag);
            }
        }
        return tags;
    }

    /**
     * Title of the first filter in the category, or null when the category has none.
     */
    private static String titleOf(List<AdvancedSearchFilter> filters, int category) {
        for (AdvancedSearchFilter filter : filters) {
            if (filter.idTagCategoria == category) {
                return filter.titoloCategoria;
            }
        }
        return null;
    }

    /**
     * One "title (count)" string per filter of the category, in list order, so a single assertion
     * checks names, counts and order.
     */
    private static List<String> counts(List<AdvancedSearchFilter> filters, int category) {
        List<String> counts = new ArrayList<>();
        for (AdvancedSearchFilter filter : filters) {
            if (filter.idTagCategoria == category) {
                counts.add(filter.titolo + " (" + filter.numberOfRecipes + ")");
            }
        }
        return counts;
    }

    private static List<String> titles(List<Article> articles) {
        List<String> titles = new ArrayList<>();
        for (Article article : articles) {
            titles.add(article.titolo);
        }
        return titles;
    }
}
