/*
 * Stores and queries the app's content (sections, articles, their ingredients and tags) and three
 * shopping-list tables in one SQLite file through ORMLite. getInstance hands out one shared
 * helper, and each table's Dao is built lazily on first use and cached in a field for later calls.
 * Reads use query builders or raw SQL assembled from id lists, and bulk writes run inside
 * callBatchTasks. onCreate builds all nine tables and records the schema version in preferences.
 * onUpgrade drops the tables and calls onCreate again, remembering the old version so callers can
 * check isUpgrade and getOldVersion after the database is opened.
 */
package it.solbenia.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import it.solbenia.android.Constants;
import it.solbenia.android.models.AdvancedSearchFilter;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.ArticleIngredient;
import it.solbenia.android.models.ArticleTag;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.ShoppingList;
import it.solbenia.android.models.ShoppingListArticleIngredients;
import it.solbenia.android.models.ShoppingListArticles;
import it.solbenia.android.models.Tag;
import it.solbenia.android.utils.PreferenceUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Single ORMLite helper for "solbenia.db". The public methods catch SQL errors, log them and
 * return null, 0 or false instead of throwing. Callers must treat a null list as a failure,
 * because an empty list means no rows.
 */
public class OrmHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The one shared helper, built by the first getInstance call and never reset in this class.
     */
    private static OrmHelper instance;

    /**
     * Stays -1 unless onUpgrade ran on this instance, so getOldVersion returning -1 means no
     * upgrade happened since the helper was built.
     */
    private int oldVersion = -1;
    /**
     * Set to true by onUpgrade and never cleared here, so it reports whether an upgrade happened
     * at any point since the helper was built.
     */
    private boolean upgrade;

    static final String TAG = "SOLBENIA_DB";

    /**
     * Context saved by the first getInstance call. onCreate receives no context of its own and
     * needs this one to write the last database version to preferences.
     */
    static Context context;

    /**
     * Passed to the open helper. When the file on disk carries a lower version, onUpgrade runs, so
     * raising this number drops and rebuilds every table on the next open, shopping-list data
     * included.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Each Dao field stays null until its getter first calls getDao, and the getter then returns
     * the cached object on every later call.
     */
    private Dao<Section, Integer> daoSection = null;
    private Dao<Article, Integer> daoArticle = null;
    private Dao<ArticleIngredient, Integer> daoArticleIngredient = null;
    private Dao<Tag, Integer> daoTag = null;
    private Dao<ArticleTag, Integer> daoArticleTag = null;
    private Dao<AdvancedSearchFilter, Integer> daoAdvancedSearchFilter = null;
    private Dao<ShoppingListArticles, Integer> daoShoppingListArticles = null;
    private Dao<ShoppingListArticleIngredients, Integer> daoShoppingListArticleIngredients = null;
    private Dao<ShoppingList, Integer> daoShoppingList = null;

    /**
     * Opens "solbenia.db" with no cursor factory at DATABASE_VERSION. The constructor is private,
     * so instances come only from getInstance.
     */
    private OrmHelper(Context c) {
        super(c, "solbenia.db", null, DATABASE_VERSION);
    }

    /**
     * Lazy singleton. Only the context of the first call is stored and used; later calls return
     * the same helper whatever context they pass.
     */
    public static OrmHelper getInstance(Context c) {
        if (instance == null) {
            context = c;
            instance = new OrmHelper(c);
        }
        return instance;
    }

    /**
     * Runs when the database has no schema yet, and again from onUpgrade after the drops. The nine
     * tables are created in order. A failure is logged and rethrown as RuntimeException, so
     * opening the database fails instead of returning a helper.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.d(TAG, OrmHelper.class.getName() + "onCreate");
            TableUtils.createTable(connectionSource, Section.class);
            TableUtils.createTable(connectionSource, Article.class);
            TableUtils.createTable(connectionSource, ArticleIngredient.class);
            TableUtils.createTable(connectionSource, Tag.class);
            TableUtils.createTable(connectionSource, ArticleTag.class);
            TableUtils.createTable(connectionSource, AdvancedSearchFilter.class);
            TableUtils.createTable(connectionSource, ShoppingList.class);
            TableUtils.createTable(connectionSource, ShoppingListArticleIngredients.class);
            TableUtils.createTable(connectionSource, ShoppingListArticles.class);

            // Reached only after every createTable call has succeeded, so the stored version is
            // written only for a complete schema. On the upgrade path this records the new
            // version.
            PreferenceUtils.setLastDbVersion(context, DATABASE_VERSION);
        } catch (SQLException e) {
            Log.e(TAG, OrmHelper.class.getName() + "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops the tables instead of migrating them, so all stored rows are lost, shopping lists
     * included. The true argument makes dropTable ignore errors, so a table that is absent does
     * not stop the upgrade. For an upgrade from 1 to 3, only the six content tables are dropped,
     * and onCreate then creates all nine.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Recorded before anything is dropped, so the values are set even if a drop or create
        // later throws.
        this.oldVersion = oldVersion;
        this.upgrade = true;

        try {
            TableUtils.dropTable(connectionSource, Section.class, true);
            TableUtils.dropTable(connectionSource, Article.class, true);
            TableUtils.dropTable(connectionSource, ArticleIngredient.class, true);
            TableUtils.dropTable(connectionSource, Tag.class, true);
            TableUtils.dropTable(connectionSource, ArticleTag.class, true);
            TableUtils.dropTable(connectionSource, AdvancedSearchFilter.class, true);

            // shopping list tables exist only from version 2 on
            if (oldVersion > 1) {
                TableUtils.dropTable(connectionSource, ShoppingList.class, true);
                TableUtils.dropTable(connectionSource, ShoppingListArticleIngredients.class, true);
                TableUtils.dropTable(connectionSource, ShoppingListArticles.class, true);
            }

            // Rebuilds every table and writes DATABASE_VERSION to preferences, exactly as on a
            // first install.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, OrmHelper.class.getName()+ " Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Close the database connections.
     */
    @Override
    public void close() {
        // Only delegates to ORMLite. The static instance and the cached Dao fields keep their
        // values, so a later getInstance returns this same helper.
        super.close();
    }

    /**
     * SECTION
     **/

    private Dao<Section, Integer> getSectionDao() throws SQLException {
        // getDao comes from the ORMLite open helper. The result is cached so that later calls
        // reuse it. The other Dao getters below follow the same pattern.
        if (daoSection == null) {
            daoSection = getDao(Section.class);
        }
        return daoSection;
    }

    /**
     * createOrUpdate matches the stored row on the entity's ORMLite id field: it updates when that
     * id exists and inserts otherwise. A null section returns false without touching the database.
     */
    public boolean addOrUpdateSection(Section section) {
        boolean returnValue = true;

        if (section == null) {
            returnValue = false;
        } else {
            try {
                getSectionDao().createOrUpdate(section);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Unlike addOrUpdateSection, this matches stored rows on idSezione, not on the ORM id. Every
     * section in the list is processed in one callBatchTasks call. Any exception, including a
     * NullPointerException from a null list, ends the loop and makes the method return false.
     */
    public boolean addOrUpdateSections(final List<Section> sections) {
        boolean returnValue = true;
        try {
            getSectionDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (Section section : sections) {
                        // getSectionsByIdSezione returns null both when no row matches and when
                        // its query fails, so a failed lookup leads to a create.
                        Section sectionDb = getSectionsByIdSezione(section.idSezione);
                        if (sectionDb != null){
                            // Copies the stored key so that the update targets the existing row.
                            // Example: the stored row has id 7 and the incoming object has no
                            // stored id, so it gets 7 and update writes the row whose id is 7.
                            section.id = sectionDb.id;
                            // An answer without articles of the section brings no picture: the stored one stays.
                            if (section.pictureUrl == null) section.pictureUrl = sectionDb.pictureUrl;
                            getSectionDao().update(section);
                        } else {
                            getSectionDao().create(section);
                        }

                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Returns the total number of deleted rows. Because returnValue keeps 0 on any exception, a
     * result of 0 means either that nothing matched or that the batch failed.
     */
    public int deleteSections(final List<Section> sections) {
        int returnValue = 0;
        try {
            // callBatchTasks returns whatever call returns, which here is the Integer sum from the
            // loop.
            returnValue = (Integer) getArticleDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    int returnValue = 0;
                    for (Section section : sections) {
                        // Answer sections carry only idSezione, so the stored row is looked up by it.
                        returnValue += getSectionDao().delete(getSectionsByIdSezione(section.idSezione));
                    }
                    return returnValue;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Returns every section as a full row, in no particular order.
     */
    public List<Section> getSections() {
        List<Section> returnList = null;

        try {
            QueryBuilder<Section, Integer> queryBuilder = getSectionDao().queryBuilder();
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * First-level sections are those whose idPadre is NULL, restricted to the given channels.
     * isAttivo works as three states: null adds no filter, true keeps only active rows, and false
     * keeps only inactive rows.
     */
    public List<Section> getFirstLevelSectionsByCanali(List<String> canaliIds, Boolean isAttivo) {
        List<Section> returnList = null;

        try {
            QueryBuilder<Section, Integer> queryBuilder = getSectionDao().queryBuilder();
            Where<Section, Integer> where = queryBuilder.where();
            where.isNull("idPadre").and().in("idCanale", canaliIds);
            if (isAttivo != null){
                if (isAttivo){
                    where.and().eq("isAttivo", true);
                } else {
                    where.and().eq("isAttivo", false);
                }
            }
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Returns only the active children of one parent, in no particular order.
     */
    public List<Section> getSubSectionsByPadre(String idPadre) {
        List<Section> returnList = null;

        try {
            QueryBuilder<Section, Integer> queryBuilder = getSectionDao().queryBuilder();
            queryBuilder.where().eq("idPadre", idPadre).and().eq("isAttivo", true);
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Returns the first row whose idSezione matches, or null. Null covers both a missing row and a
     * failed query. addOrUpdateSections and deleteSections both rely on this lookup.
     */
    public Section getSectionsByIdSezione(String idSezione) {
        Section returnSection = null;

        try {
            QueryBuilder<Section, Integer> queryBuilder = getSectionDao().queryBuilder();
            queryBuilder.where().eq("idSezione", idSezione);
            returnSection = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnSection;
    }

    /**
     * Exact equality on the url column. There is no pattern matching and no case folding.
     */
    public Section getSectionByUrl(String urlArticolo) {
        Section returnSection = null;

        try {
            QueryBuilder<Section, Integer> queryBuilder = getSectionDao().queryBuilder();
            queryBuilder.where().eq("url", urlArticolo);
            returnSection = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnSection;
    }

    /**
     * ARTICLE
     **/

    private Dao<Article, Integer> getArticleDao() throws SQLException {
        if (daoArticle == null) {
            daoArticle = getDao(Article.class);
        }
        return daoArticle;
    }

    /**
     * Same contract as addOrUpdateSection: the match is on the ORM id field, and a null argument
     * returns false.
     */
    public boolean addOrUpdateArticle(Article article) {
        boolean returnValue = true;

        if (article == null) {
            returnValue = false;
        } else {
            try {
                getArticleDao().createOrUpdate(article);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Calls createOrUpdate for each article inside one batch, keyed on the ORM id. This differs
     * from addOrUpdateSections, which looks rows up by idSezione. Any exception makes the method
     * return false.
     */
    public boolean addOrUpdateArticles(final List<Article> articles) {
        boolean returnValue = true;
        try {
            getArticleDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (Article article : articles) {
                        getArticleDao().createOrUpdate(article);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Deletes each article by its ORM id and returns the sum of deleted rows. The result is 0 when
     * the batch throws.
     */
    public int deleteArticles(final List<Article> articles) {
        int returnValue = 0;
        try {
            returnValue = (Integer) getArticleDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    int returnValue = 0;
                    for (Article article : articles) {
                        returnValue += getArticleDao().delete(article);
                    }
                    return returnValue;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Returns every article with all of its columns loaded.
     */
    public List<Article> getArticles() {
        List<Article> returnList = null;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Only the four selected columns are loaded, so the other fields of the returned Articles are
     * left unset. When active is true, inactive articles are filtered out.
     */
    public List<Article> getArticlesBySections(List<String> sectionsId, boolean active) {
        List<Article> returnList = null;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            queryBuilder.selectColumns("idArticolo", "titolo", "idArticoloPadre", "attivo");
            if (active) {
                queryBuilder.where().in("idSezione", sectionsId).and().eq("attivo", true);
            } else {
                queryBuilder.where().in("idSezione", sectionsId);
            }

            // NOCASE sorts titles without regard to ASCII case. With the default binary order,
            // "Zuppa" would sort before "arancini", because uppercase letters come first.
            queryBuilder.orderByRaw("titolo COLLATE NOCASE");
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Returns active articles only, with six columns loaded, sorted by titolo in binary order.
     * That order puts uppercase-initial titles first, unlike the NOCASE order in
     * getArticlesBySections. A null searchKey is concatenated as the text "null" and becomes the
     * pattern "%null%".
     */
    public List<Article> freeSearchArticles(String searchKey) {
        List<Article> returnList = null;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            queryBuilder.selectColumns("idArticolo", "titolo", "difficolta", "tempo", "idArticoloPadre", "attivo");

            // The key is wrapped as "%key%", so "pasta" finds any title containing it. A '%' or
            // '_' inside the key acts as a wildcard, and SQLite LIKE ignores ASCII case.
            // Bound as an argument, so a quote in the key (all'olio) is matched, not parsed.
            queryBuilder.where().like("titolo", new SelectArg("%" + searchKey + "%"))
                    .and().eq("attivo", true);
            queryBuilder.orderBy("titolo", true);
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Counts articles whose idSezione equals the single given value. When checkActive is true,
     * only active articles are counted. It returns 0 both for no match and on failure.
     */
    public long countArticlesBySections(String sectionsId, boolean checkActive) {
        long countValue = 0;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            if (checkActive) {
                queryBuilder.where().eq("idSezione", sectionsId).and().eq("attivo", true);
            } else {
                queryBuilder.where().eq("idSezione", sectionsId);
            }
            countValue = queryBuilder.countOf();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return countValue;
    }

    /**
     * Looks the article up by its idArticolo column through a query instead of queryForId. It
     * returns the first match with all columns, or null.
     */
    public Article getArticleById(Integer idArticolo) {
        Article article = null;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            queryBuilder.where().eq("idArticolo", idArticolo);
            article = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return article;
    }

    /**
     * Returns null without running a query when the article is null or has no related ids. Here
     * null therefore also means "nothing to look up", not only a failure. Results have five
     * columns loaded and are sorted by title.
     */
    public List<Article> getRelatedArticles(Article article) {
        List<Article> returnList = null;

        if (article != null &&
                article.correlati != null &&
                article.correlati.articoli != null &&
                article.correlati.articoli.size() > 0) {

            try {
                QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
                queryBuilder.selectColumns("idArticolo", "titolo", "difficolta", "tempo", "idArticoloPadre");
                queryBuilder.where().in("idArticolo", article.correlati.articoli);
                queryBuilder.orderBy("titolo", true);
                returnList = queryBuilder.query();
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
            }
        }

        return returnList;
    }

    /**
     * Returns the newest active articles by modifica, descending, capped at limitNumber rows. When
     * isPremium is false, no premium filter is added, so both premium and non-premium articles are
     * returned.
     */
    public List<Article> getLastArticles(boolean isPremium, Long limitNumber) {
        List<Article> returnList = null;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            queryBuilder.selectColumns("idArticolo", "titolo", "difficolta", "tempo", "idArticoloPadre");
            // Excludes articles whose idCanale appears in Constants.INGREDIENTS_CHANNEL.
            Where<Article, Integer> where = queryBuilder.where();
            where.eq("attivo", true).and().notIn("idCanale", Constants.INGREDIENTS_CHANNEL);
            if (isPremium) {
                where.and().eq("isPremium", isPremium);
            }
            queryBuilder.orderBy("modifica", false);
            queryBuilder.limit(limitNumber);
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Returns null, without a query, for a null or empty id list. The rows come back in the order
     * SQLite returns them, not in the order of the input list.
     */
    public List<Article> getArticlesByIds(List<Integer> articleIds) {
        List<Article> returnList = null;

        if (articleIds != null && articleIds.size() > 0) {

            try {
                QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
                queryBuilder.selectColumns("idArticolo", "titolo", "difficolta", "tempo", "idArticoloPadre");
                queryBuilder.where().in("idArticolo", articleIds);
                returnList = queryBuilder.query();
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
            }
        }

        return returnList;
    }

    /**
     * Runs the given SQL unchanged and maps each result column by name onto an Article. Fields
     * with no matching column in the select stay unset. The results are closed after they have
     * been read.
     */
    public List<Article> getArticlesByStatement(String query) {
        List<Article> returnList = null;
        GenericRawResults<Article> rawResults = null;

        try {
            rawResults = getArticleDao().queryRaw(query, getArticleDao().getRawRowMapper());
            returnList = rawResults.getResults();
            rawResults.close();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * This overload without arguments counts active articles across all sections.
     */
    public long countArticlesBySections() {
        long countValue = 0;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            queryBuilder.where().eq("attivo", true);
            countValue = queryBuilder.countOf();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return countValue;
    }

    /**
     * Exact equality on url, returning the first match or null.
     */
    public Article getArticleByUrl(String urlArticolo) {
        Article returnArticle = null;

        try {
            QueryBuilder<Article, Integer> queryBuilder = getArticleDao().queryBuilder();
            queryBuilder.where().eq("url", urlArticolo);
            returnArticle = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnArticle;
    }

    /**
     * ARTICLE INGREDIENT
     **/

    private Dao<ArticleIngredient, Integer> getArticleIngredientDao() throws SQLException {
        if (daoArticleIngredient == null) {
            daoArticleIngredient = getDao(ArticleIngredient.class);
        }
        return daoArticleIngredient;
    }

    /**
     * Same pattern as the other single upserts: the match is on the ORM id, and a null argument
     * returns false.
     */
    public boolean addOrUpdateArticleIngredient(ArticleIngredient articleIngredient) {
        boolean returnValue = true;

        if (articleIngredient == null) {
            returnValue = false;
        } else {
            try {
                getArticleIngredientDao().createOrUpdate(articleIngredient);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                returnValue = false;
            }
        }

        return returnValue;
    }

    /**
     * Calls createOrUpdate for each ingredient row inside one batch. Any exception makes the
     * method return false.
     */
    public boolean addOrUpdateArticlesIngredients(final List<ArticleIngredient> articleIngredients) {
        boolean returnValue = true;
        try {
            getArticleIngredientDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (ArticleIngredient articleIngredient : articleIngredients) {
                        getArticleIngredientDao().createOrUpdate(articleIngredient);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Removes every ingredient row of one article and returns how many rows were removed. The
     * result is 0 on failure.
     */
    public int deleteArticleIngredientsByArticle(Integer idArticolo) {
        int returnValue = 0;

        try {
            DeleteBuilder<ArticleIngredient, Integer> deleteBuilder = getArticleIngredientDao().deleteBuilder();
            deleteBuilder.where().eq("idArticolo", idArticolo);
            returnValue = getArticleIngredientDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Ingredient rows carry their own idSezione column, so a whole section's rows can be removed
     * without joining to article.
     */
    public int deleteArticleIngredientsBySection(String idSezione) {
        int returnValue = 0;

        try {
            DeleteBuilder<ArticleIngredient, Integer> deleteBuilder = getArticleIngredientDao().deleteBuilder();
            deleteBuilder.where().eq("idSezione", idSezione);
            returnValue = getArticleIngredientDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    public List<ArticleIngredient> getArticleIngredients() {
        List<ArticleIngredient> returnList = null;

        try {
            QueryBuilder<ArticleIngredient, Integer> queryBuilder = getArticleIngredientDao().queryBuilder();
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Finds articles whose ingredient rows include at least as many matches as there are given
     * ids, ordered by title, with four columns loaded. A null list throws NullPointerException to
     * the caller, because only SQLException is caught here.
     */
    public List<Article> getArticlesIdByIngredients(List<Integer> ingredientsId) {
        List<Article> returnList = null;
        GenericRawResults<Article> rawResults;
        String query;
        String ids = "";

        try {
            for (Integer integer : ingredientsId) {
                // Puts a comma only between ids, so [3, 8, 12] becomes "3,8,12".
                if (!TextUtils.isEmpty(ids)) {
                    ids += ",";
                }
                ids += integer;
            }

            // The subquery counts each article's ingredient rows that are in the list. Example:
            // for [3, 8], the SQL reads "idIngrediente in (3,8) ... having count(*) >= 2", and the
            // join keeps only the articles that pass.
            query = "select a.idArticolo, titolo,  difficolta, tempo from article a " +
                    "inner join ( SELECT  idArticolo, count(*) FROM articleingredient" +
                    " where idIngrediente in (" + ids + ") " +
                    "group by idArticolo having count(*) >= " + ingredientsId.size() + ") b on a.idArticolo = b.idArticolo order by titolo";

            rawResults = getArticleDao().queryRaw(query, getArticleDao().getRawRowMapper());
            returnList = rawResults.getResults();
            rawResults.close();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Takes the idArticolo of each given Article and delegates to the id-list version. Catching
     * Exception here also turns a null list into a logged null result.
     */
    public List<Article> getArticlesAndArticlesFatherByArticleIngredients(List<Article> ingredients) {
        List<Article> returnList = null;
        List<Integer> articleIds;

        try {
            articleIds = new ArrayList<Integer>();
            for (Article ingredient : ingredients) {
                articleIds.add(ingredient.idArticolo);
            }
            returnList = getArticlesAndArticlesFatherByIngredients(articleIds);
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * For each chosen ingredient, builds a branch that matches ingredient rows naming that article
     * or any article whose idArticoloPadre is it. Each branch carries the constant label Ii. The
     * branches are joined with union all, and an article is kept only if it collects every
     * distinct label. Example: for [10, 20], a recipe that uses child 11 of 10 and uses 20 gets
     * labels I0 and I1, a count of 2, which equals the size 2, so it is kept.
     */
    public List<Article> getArticlesAndArticlesFatherByIngredients(List<Integer> ingredients) {
        List<Article> returnList = null;
        String query;

        try {

            query = "select a.idArticolo, a.titolo,  a.difficolta, a.tempo from article a" +
                    " inner join ( select idArticolo from (";
            for (int i = 0; i < ingredients.size(); i++) {
                if (i > 0) {
                    query += " union all ";
                }
                query += "select \"I" + String.valueOf(i) + "\" ingrediente , idArticolo from  articleingredient where idIngrediente in " +
                        "(SELECT idArticolo FROM article where idArticoloPadre = " + String.valueOf(ingredients.get(i)) + " OR idArticolo = " + String.valueOf(ingredients.get(i)) + ")";
            }
            // count(distinct ingrediente) rather than count(*) stops one ingredient that matches
            // several rows, or several variants, from standing in for a missing one.
            query += ") group by idArticolo having count(distinct ingrediente) = " + ingredients.size() + ") tx on a.idArticolo = tx.idArticolo" +
                    " order by a.titolo";

            // Runs through getArticlesByStatement, so only the four selected columns are filled,
            // and any SQL error comes back as null.
            returnList = getArticlesByStatement(query);
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * TAGS
     ***/

    private Dao<Tag, Integer> getTagDao() throws SQLException {
        if (daoTag == null) {
            daoTag = getDao(Tag.class);
        }
        return daoTag;
    }

    /**
     * Calls createOrUpdate for each tag inside one batch, and returns false on any exception.
     */
    public boolean addOrUpdateTags(final List<Tag> tags) {
        boolean returnValue = true;
        try {
            getTagDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (Tag tag : tags) {
                        getTagDao().createOrUpdate(tag);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Empties the tag table but keeps the table itself. Rows in articletag are not touched.
     */
    public boolean clearTags() {
        boolean returnValue = true;
        try {
            TableUtils.clearTable(getConnectionSource(), Tag.class);
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Returns every tag row, in no particular order.
     */
    public List<Tag> getTags() {
        List<Tag> returnList = null;

        try {
            QueryBuilder<Tag, Integer> queryBuilder = getTagDao().queryBuilder();
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * ARTICLE TAGS
     ***/

    private Dao<ArticleTag, Integer> getArticleTagDao() throws SQLException {
        if (daoArticleTag == null) {
            daoArticleTag = getDao(ArticleTag.class);
        }
        return daoArticleTag;
    }

    /**
     * Calls createOrUpdate for each article-tag link inside one batch, and returns false on any
     * exception.
     */
    public boolean addOrUpdateArticleTags(final List<ArticleTag> articleTags) {
        boolean returnValue = true;
        try {
            getArticleTagDao().callBatchTasks(new Callable<Object>() {
                public Object call() throws Exception {
                    for (ArticleTag articleTag : articleTags) {
                        getArticleTagDao().createOrUpdate(articleTag);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Removes all tag links of one article and returns the count, or 0 on failure.
     */
    public int deleteArticleTagsByArticle(Integer idArticolo) {
        int returnValue = 0;

        try {
            DeleteBuilder<ArticleTag, Integer> deleteBuilder = getArticleTagDao().deleteBuilder();
            deleteBuilder.where().eq("idArticolo", idArticolo);
            returnValue = getArticleTagDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Link rows carry idSezione, so a section's links are removed in one delete.
     */
    public int deleteArticleTagsBySection(String idSezione) {
        int returnValue = 0;

        try {
            DeleteBuilder<ArticleTag, Integer> deleteBuilder = getArticleTagDao().deleteBuilder();
            deleteBuilder.where().eq("idSezione", idSezione);
            returnValue = getArticleTagDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Returns every article-tag link row.
     */
    public List<ArticleTag> getArticleTags() {
        List<ArticleTag> returnList = null;

        try {
            QueryBuilder<ArticleTag, Integer> queryBuilder = getArticleTagDao().queryBuilder();
            returnList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Returns the titles of the tags linked to one article. Only titolo is filled in each Tag. A
     * null id is concatenated as "= null", which matches no row in SQL, so the result is an empty
     * list.
     */
    public List<Tag> getArticleTagsForId(Integer idArticle) {
        List<Tag> returnList = null;
        GenericRawResults<Tag> rawResults;
        String query;

        try {
            query = "select t.titolo \n" +
                    "from articletag at inner join article a \n" +
                    "on at.idArticolo = a.idArticolo \n" +
                    "inner join tag t on t.idTag =  at.idTag \n" +
                    "where a.idArticolo = " + idArticle;

            // The query runs through the article Dao but maps rows with the tag Dao's mapper, so
            // columns are matched by name onto Tag.
            rawResults = getArticleDao().queryRaw(query, getTagDao().getRawRowMapper());
            returnList = rawResults.getResults();
            rawResults.close();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * ADVANCED SEARCH FILTER
     ***/

    private Dao<AdvancedSearchFilter, Integer> getAdvancedSearchFilterDao() throws SQLException {
        if (daoAdvancedSearchFilter == null) {
            daoAdvancedSearchFilter = getDao(AdvancedSearchFilter.class);
        }
        return daoAdvancedSearchFilter;
    }

    /**
     * Returns every tag with numberOfRecipes, the number of articles that carry that tag and also
     * all the selected tags. Because of the left outer join, tags with no such article still
     * appear with a count of 0. Rows are ordered by category and then by customId.
     */
    public List<AdvancedSearchFilter> getAdvancedSearchFilterByTag(List<Integer> tagsId) {
        List<AdvancedSearchFilter> returnList = null;
        GenericRawResults<AdvancedSearchFilter> rawResults;
        String query;
        String ids = "";
        int numberOfIds = 0;

        try {
            for (Integer integer : tagsId) {
                if (!TextUtils.isEmpty(ids)) {
                    ids += ",";
                }
                ids += integer;
                numberOfIds++;
            }

            // #1 and #2 are placeholders filled below. Example with tags [4, 9]: ta0 holds
            // articles with at least 2 link rows among tags 4 and 9, tx holds every tag of those
            // articles, and tag 12 counts how many of them carry it.
            query = "select t.idTagCategoria, t.titoloCategoria, t.idTag, t.titolo, count(tx.idTag) as numberOfRecipes \n" +
                    "from tag t left outer join (\n" +
                    "select ta1.idTag \n" +
                    "from articletag ta1 inner join (\n" +
                    "select ta.idArticolo \n" +
                    "from   articletag ta \n" +
                    "#1 \n" +
                    "group by ta.idArticolo\n" +
                    "having count(*) >= #2\n" +
                    ") ta0 on ta1.idArticolo = ta0.idArticolo\n" +
                    ") tx on tx.idTag = t.idTag\n" +
                    "group by t.idTagCategoria, t.titoloCategoria, t.idTag, t.titolo\n" +
                    "order by  t.idTagCategoria, t.customId";

            // With no selected tags, the where clause disappears and #2 becomes 0, so every tagged
            // article qualifies and each count is that tag's total.
            if (!TextUtils.isEmpty(ids)) {
                query = query.replace("#1", " where ta.idTag in (" + ids + ") ");
            } else {
                query = query.replace("#1", "");
            }
            query = query.replace("#2", String.valueOf(numberOfIds));

            rawResults = getAdvancedSearchFilterDao().queryRaw(query, getAdvancedSearchFilterDao().getRawRowMapper());
            returnList = rawResults.getResults();
            rawResults.close();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /**
     * Counts the articles that carry all the selected tags, using the same ta0 filter as
     * getAdvancedSearchFilterByTag. It reads the first column of the single result row as a string
     * and parses it. The result is 0 on SQL failure.
     */
    public Long getArticleCountByTag(List<Integer> tagsId) {
        Long returnValue = 0l;
        GenericRawResults<String[]> rawResults;
        String query;
        String ids = "";
        int numberOfIds = 0;

        try {
            for (Integer integer : tagsId) {
                if (!TextUtils.isEmpty(ids)) {
                    ids += ",";
                }
                ids += integer;
                numberOfIds++;
            }

            query = "select count(a.idArticolo) conteggio \n" +
                    "from article a inner join  ( \n" +
                    "select ta.idArticolo \n" +
                    "from   articletag ta \n" +
                    "#1 \n" +
                    "group by ta.idArticolo \n" +
                    "having count(*) >= #2\n" +
                    ") ta0 on a.idArticolo = ta0.idArticolo";

            if (!TextUtils.isEmpty(ids)) {
                query = query.replace("#1", " where ta.idTag in (" + ids + ") ");
            } else {
                query = query.replace("#1", "");
            }
            query = query.replace("#2", String.valueOf(numberOfIds));

            rawResults = getArticleDao().queryRaw(query);
            returnValue = Long.parseLong(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Uses the same tag filter as getArticleCountByTag, but returns the matching articles
     * themselves, with four columns loaded and sorted by title.
     */
    public List<Article> getArticlesByTag(List<Integer> tagsId) {
        List<Article> returnList = null;
        GenericRawResults<Article> rawResults;
        String query;
        String ids = "";
        int numberOfIds = 0;

        try {
            for (Integer integer : tagsId) {
                if (!TextUtils.isEmpty(ids)) {
                    ids += ",";
                }
                ids += integer;
                numberOfIds++;
            }

            query = "select a.idArticolo, a.titolo, a.difficolta, a.tempo \n" +
                    "from article a inner join  ( \n" +
                    "select ta.idArticolo \n" +
                    "from   articletag ta \n" +
                    "#1 \n" +
                    "group by ta.idArticolo \n" +
                    "having count(*) >= #2\n" +
                    ") ta0 on a.idArticolo = ta0.idArticolo\n" +
                    "order by a.titolo";

            if (!TextUtils.isEmpty(ids)) {
                query = query.replace("#1", " where ta.idTag in (" + ids + ") ");
            } else {
                query = query.replace("#1", "");
            }
            query = query.replace("#2", String.valueOf(numberOfIds));

            rawResults = getArticleDao().queryRaw(query, getArticleDao().getRawRowMapper());
            returnList = rawResults.getResults();
            rawResults.close();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnList;
    }

    /****
     *
     * SHOPPING LIST
     *
     * ***/

    private Dao<ShoppingListArticles, Integer> getShoppingListArticlesDao() throws SQLException {
        if (daoShoppingListArticles == null) {
            daoShoppingListArticles = getDao(ShoppingListArticles.class);
        }
        return daoShoppingListArticles;
    }

    /**
     * Cached Dao for the ingredient rows of shopping-list recipes, with the same lazy pattern as
     * above.
     */
    private Dao<ShoppingListArticleIngredients, Integer> getShoppingListArticleIngredientsDao() throws SQLException {
        if (daoShoppingListArticleIngredients == null) {
            daoShoppingListArticleIngredients = getDao(ShoppingListArticleIngredients.class);
        }
        return daoShoppingListArticleIngredients;
    }

    /**
     * Cached Dao for the shopping-list item rows themselves.
     */
    private Dao<ShoppingList, Integer> getShoppingListDao() throws SQLException {
        if (daoShoppingList == null) {
            daoShoppingList = getDao(ShoppingList.class);
        }
        return daoShoppingList;
    }

    /****
     * SHOPPING LIST ARTICLE
     ****/

    public ShoppingListArticles getShoppingListArticleById(int idArticolo, String idCanale) {
        // A row is identified by the pair idArticolo and idCanale. The method returns the first
        // match or null.
        ShoppingListArticles shoppingListArticle = null;

        try {
            QueryBuilder<ShoppingListArticles, Integer> queryBuilder = getShoppingListArticlesDao().queryBuilder();
            queryBuilder.where().eq("idArticolo", idArticolo).and()
                    .eq("idCanale", idCanale);
            shoppingListArticle = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return shoppingListArticle;
    }

    /**
     * Uses create only, so an existing row is never updated here. A null argument returns false.
     */
    public Boolean insertShoppingListArticles(ShoppingListArticles shoppingListArticles) {
        Boolean b = true;

        if (shoppingListArticles == null) {
            b = false;
        } else {
            try {
                getShoppingListArticlesDao().create(shoppingListArticles);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                b = false;
            }
        }

        return b;
    }

    /**
     * Deletes the row for one idArticolo and idCanale pair, and returns the number of deleted
     * rows.
     */
    public int deleteShoppingListArticlesByPK(int idArticolo, String idCanale) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticles, Integer> deleteBuilder = getShoppingListArticlesDao().deleteBuilder();
            deleteBuilder.where().eq("idArticolo", idArticolo).and()
                    .eq("idCanale", idCanale);
            returnValue = getShoppingListArticlesDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Deletes the article's rows in every channel, not only one.
     */
    public int deleteShoppingListArticlesById(int idArticolo) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticles, Integer> deleteBuilder = getShoppingListArticlesDao().deleteBuilder();
            deleteBuilder.where().eq("idArticolo", idArticolo);
            returnValue = getShoppingListArticlesDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * A delete builder with no where clause removes every row, and the method returns how many
     * were removed.
     */
    public int deleteShoppingListArticles() {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticles, Integer> deleteBuilder = getShoppingListArticlesDao().deleteBuilder();
            returnValue = getShoppingListArticlesDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /****
     *
     * SHOPPING LIST ARTICLE INGREDIENTI
     *
     * **/

    public Boolean insertShoppingListArticleIngredients(ShoppingListArticleIngredients shoppingListArticleIngredient) {
        // Plain insert. A null argument returns false, and so does any SQL failure.
        Boolean b = true;

        if (shoppingListArticleIngredient == null) {
            b = false;
        } else {
            try {
                getShoppingListArticleIngredientsDao().create(shoppingListArticleIngredient);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                b = false;
            }
        }

        return b;
    }

    /**
     * Inserts each item inside one batch. A null list returns false, while an empty list returns
     * true with nothing written.
     */
    public Boolean insertShoppingListArticleIngredientsList(final ArrayList<ShoppingListArticleIngredients> shoppingListArticleIngredientsList) {
        Boolean b = true;

        if (shoppingListArticleIngredientsList == null) {
            b = false;
        } else {
            try {
                getShoppingListArticleIngredientsDao().callBatchTasks(new Callable<Object>() {
                    public Object call() throws Exception {
                        for (ShoppingListArticleIngredients item : shoppingListArticleIngredientsList) {
                            getShoppingListArticleIngredientsDao().create(item);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "SQL fail", e);
                b = false;
            }
        }

        return b;
    }

    /**
     * Returns every ingredient row added for one recipe id.
     */
    public List<ShoppingListArticleIngredients> getShoppingListArticleIngredientsByIdRicetta(int idRicetta) {
        List<ShoppingListArticleIngredients> res = null;
        try {
            QueryBuilder<ShoppingListArticleIngredients, Integer> queryBuilder = getShoppingListArticleIngredientsDao().queryBuilder();
            queryBuilder.where().eq("idRicetta", idRicetta);
            res = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return res;
    }

    /**
     * A null unit is matched with isNull because an "=" comparison never matches a NULL cell. An
     * ingredient without a unit is therefore found only through this branch.
     */
    public List<ShoppingListArticleIngredients> getShoppingListArticleIngredients(int idArticolo, Integer idUnita) {
        List<ShoppingListArticleIngredients> res = null;
        try {
            QueryBuilder<ShoppingListArticleIngredients, Integer> queryBuilder = getShoppingListArticleIngredientsDao().queryBuilder();
            if (idUnita == null) {
                queryBuilder.where().eq("idArticolo", idArticolo).and().isNull("idUnita");
            } else {
                queryBuilder.where().eq("idArticolo", idArticolo).and().eq("idUnita", idUnita);
            }

            res = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return res;
    }

    /**
     * Excludes one recipe's rows. Rows whose idRicetta is NULL are excluded too, because NOT (NULL
     * = 5) is NULL, not true.
     */
    public List<ShoppingListArticleIngredients> getShoppingListArticleIngredients(int idArticolo, Integer idUnita, Integer idRicettaEscl) {
        List<ShoppingListArticleIngredients> res = null;
        try {
            QueryBuilder<ShoppingListArticleIngredients, Integer> queryBuilder = getShoppingListArticleIngredientsDao().queryBuilder();
            if (idUnita == null) {
                queryBuilder.where().eq("idArticolo", idArticolo).and().isNull("idUnita").and().not().eq("idRicetta", idRicettaEscl);
            } else {
                queryBuilder.where().eq("idArticolo", idArticolo).and().eq("idUnita", idUnita).and().not().eq("idRicetta", idRicettaEscl);
            }
            res = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return res;
    }

    /**
     * Deletes all ingredient rows of one recipe and returns the count.
     */
    public int deleteShoppingListArticleIngredientsByIdRicetta(int idRicetta) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticleIngredients, Integer> deleteBuilder = getShoppingListArticleIngredientsDao().deleteBuilder();
            deleteBuilder.where().eq("idRicetta", idRicetta);
            returnValue = getShoppingListArticleIngredientsDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Uses the same NULL-unit handling as the matching query overload, so an ingredient without a
     * unit is deleted only when idUnita is null.
     */
    public int deleteShoppingListArticleIngredients(int idArticolo, Integer idUnita) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticleIngredients, Integer> deleteBuilder = getShoppingListArticleIngredientsDao().deleteBuilder();
            if (idUnita == null) {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().isNull("idUnita");
            } else {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().eq("idUnita", idUnita);
            }

            returnValue = getShoppingListArticleIngredientsDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Keeps the given recipe's rows. As in the query overload, rows with a NULL idRicetta are kept
     * as well, because the NOT condition is not true for them.
     */
    public int deleteShoppingListArticleIngredients(int idArticolo, Integer idUnita, Integer idRicettaEscl) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticleIngredients, Integer> deleteBuilder = getShoppingListArticleIngredientsDao().deleteBuilder();
            if (idUnita == null) {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().isNull("idUnita").and().not().eq("idRicetta", idRicettaEscl);
            } else {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().eq("idUnita", idUnita).and().not().eq("idRicetta", idRicettaEscl);
            }
            returnValue = getShoppingListArticleIngredientsDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * When idRicetta is null, this deletes the ingredient's rows that have no recipe id; otherwise
     * it deletes only the given recipe's row.
     */
    public int deleteShoppingListArticleIngredientsByPK(Integer idArticolo, Integer idRicetta) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticleIngredients, Integer> deleteBuilder = getShoppingListArticleIngredientsDao().deleteBuilder();
            if (idRicetta != null) {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().eq("idRicetta", idRicetta);
            } else {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().isNull("idRicetta");
            }
            returnValue = getShoppingListArticleIngredientsDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Removes every ingredient row of the shopping list.
     */
    public int deleteShoppingListArticleIngredients() {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingListArticleIngredients, Integer> deleteBuilder = getShoppingListArticleIngredientsDao().deleteBuilder();
            returnValue = getShoppingListArticleIngredientsDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }


    /****
     * SHOPPING LIST
     ****/

    public Boolean insertShoppingList(ShoppingList shoppingList) {
        // Plain insert of one item. A null argument or an SQL failure returns false.
        Boolean b = true;

        if (shoppingList == null) {
            b = false;
        } else {
            try {
                getShoppingListDao().create(shoppingList);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                b = false;
            }
        }

        return b;
    }

    /**
     * Renames the free-text rows (no idArticolo) whose description equals the old one. Both values
     * are passed as bound parameters.
     */
    public Boolean updateDescArticoloShoppingList(String descArticoloOld, String descArticoloNew) {

        // Returns true even when no row matched, because the count returned by updateRaw is
        // ignored.
        String update = "UPDATE shoppinglist SET " +
                "descArticolo=? where " +
                "descArticolo = ? and idArticolo is null";

        try {
            getShoppingListDao().updateRaw(update, descArticoloNew, descArticoloOld);
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
            return false;
        }

        return true;
    }

    /**
     * Sets the quantity on every row with the same idArticolo and idUnita, not only on the given
     * object. The quantity is bound as text, so 2.5 is sent as "2.5". For an item with both ids
     * null, the condition matches every row with both ids null. The method returns true whatever
     * the number of updated rows.
     */
    public Boolean updateQtInShoppingList(ShoppingList shoppingList,double newQt) {
        Boolean b = true;
        if (shoppingList == null) {
            b = false;
        } else {
            // The values are bound as parameters. "is" compares like "=" but also matches a missing
            // id (null), which "=" never does.
            String update = "UPDATE shoppinglist SET " +
                    "quantita=? where " +
                    "idArticolo is ? and " +
                    "idUnita is ?";

            try {
                getShoppingListDao().updateRaw(update, String.valueOf(newQt),
                        shoppingList.idArticolo == null ? null : String.valueOf(shoppingList.idArticolo),
                        shoppingList.idUnita == null ? null : String.valueOf(shoppingList.idUnita));
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                b = false;
            }
        }

        return b;
    }

    /**
     * Selects the target rows in one of three ways. A free-text item is matched by description,
     * with both ids NULL. An item with a unit is matched by the id and unit pair. An item without
     * a unit is matched by id with a NULL unit. Every matching row gets the new checked value.
     * Failures are printed with printStackTrace instead of Log.
     */
    public Boolean updateCheckedForArticoloinShoppingList(ShoppingList shoppingList,Boolean newChecked) {
        Boolean b = true;
        if (shoppingList == null) {
            b = false;
        } else {
            try{
                UpdateBuilder<ShoppingList, Integer> updateBuilder = getShoppingListDao().updateBuilder();
                if(shoppingList.idArticolo == null){
                    updateBuilder.where().eq("descArticolo", shoppingList.descArticolo).and().isNull("idArticolo").and().isNull("idUnita");
                }
                else if (shoppingList.idUnita != null){
                    updateBuilder.where().eq("idArticolo", shoppingList.idArticolo).and().eq("idUnita", shoppingList.idUnita);
                }
                else{
                    updateBuilder.where().eq("idArticolo", shoppingList.idArticolo).and().isNull("idUnita");
                }

                updateBuilder.updateColumnValue("checked", newChecked);
                updateBuilder.update();
            }catch (SQLException e) {
                e.printStackTrace();
                b = false;
            }
        }

        return b;
    }

    /**
     * Both arguments are int, and eq compares with "=", so rows with a NULL idUnita can never be
     * returned here.
     */
    public ShoppingList getShoppingListByPK(int idArticolo, int idUnita) {
        ShoppingList list = null;
        try {
            QueryBuilder<ShoppingList, Integer> queryBuilder = getShoppingListDao().queryBuilder();
            queryBuilder.where().eq("idArticolo", idArticolo).and().eq("idUnita", idUnita);
            list = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return list;
    }

    /**
     * Returns every shopping-list item, in no particular order.
     */
    public List<ShoppingList> getAllShoppingList() {
        List<ShoppingList> res = null;
        try {
            QueryBuilder<ShoppingList, Integer> queryBuilder = getShoppingListDao().queryBuilder();
            res = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return res;
    }

    /**
     * A null idUnita deletes the article's rows without a unit; otherwise only the row with that
     * exact unit is deleted.
     */
    public int deleteShoppingListByPK(int idArticolo, Integer idUnita) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingList, Integer> deleteBuilder = getShoppingListDao().deleteBuilder();
            if (idUnita != null) {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().eq("idUnita", idUnita);
            } else {
                deleteBuilder.where().eq("idArticolo", idArticolo).and().isNull("idUnita");
            }
            returnValue = getShoppingListDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * A null idArticolo deletes the free-text rows with this description; otherwise it deletes the
     * rows matching both the description and the id.
     */
    public int deleteShoppingList(String descArticolo, Integer idArticolo) {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingList, Integer> deleteBuilder = getShoppingListDao().deleteBuilder();
            if (idArticolo != null) {
                deleteBuilder.where().eq("descArticolo", descArticolo).and().eq("idArticolo", idArticolo);
            } else {
                deleteBuilder.where().eq("descArticolo", descArticolo).and().isNull("idArticolo");
            }
            returnValue = getShoppingListDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Empties the shopping-list item table and returns the number of removed rows.
     */
    public int deleteShoppingList() {
        int returnValue = 0;

        try {
            DeleteBuilder<ShoppingList, Integer> deleteBuilder = getShoppingListDao().deleteBuilder();
            returnValue = getShoppingListDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return returnValue;
    }

    /**
     * Fetches the full Article for every shopping-list article with persone greater than 0. The
     * list starts empty, so a failure yields an empty list rather than null. An entry is null when
     * its article is missing from the article table.
     */
    public List<Article> getRecipesShoppingList() {
        List<Article> articleList = new ArrayList<Article>();
        try {
            for (ShoppingListArticles art : getShoppingListArticlesDao().queryBuilder().where().gt("persone", 0).query()) {
                articleList.add(getArticleById(art.idArticolo));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return articleList;
    }

    /**
     * Counts the ingredient rows naming this article across all recipes and returns true only when
     * the count is exactly 1. A count of 0, of 2 or more, or an SQL failure gives false.
     */
    public boolean isIngredientLastInRecipe(int idIngredient) {
        boolean b = false;
        try {
            QueryBuilder<ShoppingListArticleIngredients, Integer> queryBuilder = getShoppingListArticleIngredientsDao().queryBuilder();
            long count = queryBuilder.where().eq("idArticolo", idIngredient).countOf();
            if (count == 1) {
                b = true;
            }
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }

        return b;
    }

    /**
     * Returns -1 unless onUpgrade ran on this instance, and otherwise the version the database had
     * before the upgrade.
     */
    public int getOldVersion() {
        return oldVersion;
    }

    /**
     * Becomes true once onUpgrade has run and stays true for the life of the helper.
     */
    public boolean isUpgrade() {
        return upgrade;
    }
}
