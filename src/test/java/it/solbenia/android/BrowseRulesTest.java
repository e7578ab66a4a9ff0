/*
 * Tests the database queries and request classes that browsing relies on, under Robolectric.
 * Before each test, fillDb builds an AppHost, runs the full database update and keeps the
 * resulting OrmHelper in db. The tests then compare query and request results as lists of titles,
 * ids or section names, so order is checked as well as content. Some tests switch an article to
 * inactive through addOrUpdateArticle and check that counts and lists follow.
 */
package it.solbenia.android;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.response.SubsectionsArticlesResponse;
import it.solbenia.android.host.AppHost;
import it.solbenia.android.spice.RelatedArticlesByArticleRequest;
import it.solbenia.android.spice.request.SearchByIngredientRequest;
import it.solbenia.android.spice.request.SubsectionsArticlesRequest;
import it.solbenia.android.spice.request.UpdateDbRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The database rules that browsing rests on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

    /**
     * Helper read after the update in fillDb; each test method queries and changes it.
     */
    private OrmHelper db;

    /**
     * The host is built before the update request runs, and the helper is read only afterwards, so
     * each test queries data the update has already written.
     */
    @Before
    public void fillDb() throws Exception {
        new AppHost();
        new UpdateDbRequest().loadDataFromNetwork();
        db = SolbeniaApplication.getOrmHelper();
    }

    @Test
    public void ingredientSearchNeedsEveryIngredientAndCountsChildrenForTheirParent() throws Exception {
        // Uova AND Parmigiano
        List<String> both = Arrays.asList("Frittata al basilico", "Frittatine al parmigiano", "Gnocchetti al sugo fatti in casa");
        // For ingredients 2004 and 2005, the parent-aware query returns the same three recipes, in
        // the same order, as the plain id query.
        assertEquals(both, titles(db.getArticlesAndArticlesFatherByIngredients(Arrays.asList(2004, 2005))));
        assertEquals(both, titles(db.getArticlesIdByIngredients(Arrays.asList(2004, 2005))));
        // Pomodori pelati (2002) is a child of Pomodoro (2001): it counts for its parent, not the other way round.
        assertEquals(Arrays.asList("Bruschetta al pomodoro", "Salsa di pomodoro"),
                titles(db.getArticlesAndArticlesFatherByIngredients(Arrays.asList(2001, 2003))));
        // The child id alone matches only the recipe that lists the child itself. Salsa appears,
        // but Bruschetta, which lists the parent, does not.
        assertEquals(Arrays.asList("Salsa di pomodoro"), titles(db.getArticlesAndArticlesFatherByIngredients(Arrays.asList(2002))));
        // The plain id query does not credit children to their parent, so for Pomodoro it returns
        // Bruschetta alone, without Salsa.
        assertEquals(Arrays.asList("Bruschetta al pomodoro"), titles(db.getArticlesIdByIngredients(Arrays.asList(2001))));
        // A recipe must hold every listed id. No recipe holds both 2001 and 2006, so the result is
        // empty rather than the union of the two.
        assertEquals(0, db.getArticlesAndArticlesFatherByIngredients(Arrays.asList(2001, 2006)).size());
        // The picker's request, with the ingredients as articles
        ArrayList<Article> picked = new ArrayList<>(Arrays.asList(db.getArticleById(2004), db.getArticleById(2005)));
        // The request takes the ingredients as Article objects and must yield the same list as the
        // direct queries.
        assertEquals(both, titles(new SearchByIngredientRequest(picked).loadDataFromNetwork().articles));
    }

    @Test
    public void sectionCountsAndListsKeepOnlyActiveArticles() throws Exception {
        // Section 30 holds three articles. The true flag counts only the two active ones.
        assertEquals(2, db.countArticlesBySections("30", true));
        assertEquals(3, db.countArticlesBySections("30", false));
        // articleCount on a loaded section agrees with the active-only count.
        assertEquals(2, db.getSectionsByIdSezione("30").articleCount);
        assertEquals(21, db.countArticlesBySections());

        Section primi = db.getSectionsByIdSezione("11");
        SubsectionsArticlesResponse sub = new SubsectionsArticlesRequest(primi).loadDataFromNetwork();
        // A synthetic "Tutte le ricette" row comes first, followed by the real subsections. That
        // row's count of 3 covers all of Primi piatti.
        assertEquals(Arrays.asList("Tutte le ricette", "Pasta fresca", "Gnocchi"), names(sub.sections));
        assertEquals(3, sub.sections.get(0).articleCount);
        // Section 1 names its synthetic first row differently.
        assertEquals("Tutte le preparazioni di base",
                new SubsectionsArticlesRequest(db.getSectionsByIdSezione("1")).loadDataFromNetwork().sections.get(0).nome);

        Article cacioEPepe = db.getArticleById(4004);
        cacioEPepe.attivo = false;
        db.addOrUpdateArticle(cacioEPepe);
        // Once 4004 is saved as inactive, subsection 111 drops to one article, and the all-recipes
        // row lists only the two active titles.
        assertEquals(1, db.countArticlesBySections("111", true));
        assertEquals(Arrays.asList("Gnocchetti al sugo fatti in casa", "Tagliatelle al pomodoro"),
                titles(new SubsectionsArticlesRequest(sub.sections.get(0)).loadDataFromNetwork().articles));
    }

    @Test
    public void lastArticlesAreTheNewestActiveRecipesLimitedAndOptionallyPremium() {
        // Newest first, at most the given limit, and premium-only when the flag is true.
        assertEquals(Arrays.asList(4003, 4008, 4005), ids(db.getLastArticles(true, 3L)));
        // A limit of 100 exceeds the stock, so all 12 active recipes come back.
        List<Integer> all = ids(db.getLastArticles(false, 100L));
        assertEquals(12, all.size());
        assertEquals(Arrays.asList(4007, 4003), all.subList(0, 2));
        // Ids 2000–2999 are ingredients, and none may appear in the list.
        for (Integer id : all) {
            assertEquals("no ingredient among the recipes: " + id, false, id >= 2000 && id < 3000);
        }

        Article frittata = db.getArticleById(4007);
        frittata.attivo = false;
        db.addOrUpdateArticle(frittata);
        // With 4007 inactive, the next newest, 4003, moves to the head of the list.
        assertEquals(Arrays.asList(4003), ids(db.getLastArticles(false, 1L)));
    }

    @Test
    public void relatedArticlesAreTheListedOnesOrForABasePreparationTheRecipesUsingIt() throws Exception {
        assertEquals(Arrays.asList("Frittata al basilico", "Frittatine al parmigiano"), titles(db.getRelatedArticles(db.getArticleById(4001))));
        // An ingredient article gets null, not an empty list.
        assertNull(db.getRelatedArticles(db.getArticleById(2001)));
        // Base preparation 3003 gets the recipes that use it. Recipe 4004 gets only its listed
        // related recipes.
        assertEquals(Arrays.asList("Gnocchetti al sugo fatti in casa", "Tagliatelle al pomodoro", "Uova al pomodoro"),
                titles(new RelatedArticlesByArticleRequest(db.getArticleById(3003)).loadDataFromNetwork().articles));
        assertEquals(Arrays.asList("Tagliatelle al pomodoro"),
                titles(new RelatedArticlesByArticleRequest(db.getArticleById(4004)).loadDataFromNetwork().articles));
    }

    /**
     * The helpers keep the input order so that assertEquals also checks the order.
     */
    private static List<String> titles(List<Article> articles) {
        List<String> titles = new ArrayList<>();
        for (Article article : articles) {
            titles.add(article.titolo);
        }
        return titles;
    }

    private static List<Integer> ids(List<Article> articles) {
        List<Integer> ids = new ArrayList<>();
        for (Article article : articles) {
            ids.add(article.idArticolo);
        }
        return ids;
    }

    private static List<String> names(List<Section> sections) {
        List<String> names = new ArrayList<>();
        for (Section section : sections) {
            names.add(section.nome);
        }
        return names;
    }
}
