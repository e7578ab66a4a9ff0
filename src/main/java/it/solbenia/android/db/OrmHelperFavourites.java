/*
 * Keeps the favourites database on the device. It is a singleton OrmLite helper that creates three
 * tables (favourite categories, favourite articles and article notes) and wraps a DAO for each,
 * built lazily on first use. Every public method follows the same shape: fetch the cached DAO, run
 * one insert, update, delete or query, and on failure log under TAG and return a neutral value
 * (false, 0 or null) instead of throwing. The queries link categories to favourite articles
 * through the idCategoria column, and articles and notes to an article through idArticolo.
 */
package it.solbenia.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteArticleNote;
import it.solbenia.android.models.FavouriteCategory;

import java.sql.SQLException;
import java.util.List;

/**
 * One helper is shared by the whole app. The three DAO fields start null and are filled on first
 * use by their private getters.
 */
public class OrmHelperFavourites extends OrmLiteSqliteOpenHelper {

    static final String TAG = "SOLBENIA_DB_FAV";
    /**
     * Raising this value makes onUpgrade run on existing installs, which wipes all stored
     * favourites.
     */
    private static final int DATABASE_VERSION = 1;
    private static OrmHelperFavourites instance;
    static Context context;
    private Dao<FavouriteCategory, Integer> daoFavouriteCategory = null;
    private Dao<FavouriteArticle, Integer> daoFavouriteArticle = null;
    private Dao<FavouriteArticleNote, Integer> daoFavouriteArticleNote = null;

    private OrmHelperFavourites(Context context) {
        // Opens the named database file with the default cursor factory (null).
        super(context, "solbenia_favourites.db", null, DATABASE_VERSION);
    }

    /**
     * Only the context from the first call is kept. Later calls return the existing helper and
     * ignore their argument.
     */
    public static OrmHelperFavourites getInstance(Context ctx) {
        if(instance == null) {
            context = ctx;
            instance = new OrmHelperFavourites(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.d(TAG, OrmHelperFavourites.class.getName() + "onCreate");
            TableUtils.createTable(connectionSource, FavouriteCategory.class);
            TableUtils.createTable(connectionSource, FavouriteArticle.class);
            TableUtils.createTable(connectionSource, FavouriteArticleNote.class);
        } catch (SQLException e) {
            Log.e(TAG, OrmHelperFavourites.class.getName() + "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The upgrade policy is drop and recreate, so every category, favourite and note is
            // lost. The true flag ignores errors, so a table that is missing does not stop the
            // rebuild.
            TableUtils.dropTable(connectionSource, FavouriteCategory.class, true);
            TableUtils.dropTable(connectionSource, FavouriteArticle.class, true);
            TableUtils.dropTable(connectionSource, FavouriteArticleNote.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, OrmHelperFavourites.class.getName() +" Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    // FavouriteCategory
    private Dao<FavouriteCategory, Integer> getFavouriteCategoryDao() throws SQLException{
        // Built once and reused. getDao can throw SQLException, which the public callers catch.
        if (daoFavouriteCategory == null) {
            daoFavouriteCategory = getDao(FavouriteCategory.class);
        }
        return daoFavouriteCategory;
    }

    /**
     * Returns false for null without touching the database, and false when createOrUpdate fails.
     * createOrUpdate inserts when no row has the object's id and updates the row otherwise.
     */
    public boolean addOrUpdateFavouriteCategory(FavouriteCategory favouriteCategory){
        boolean returnValue = true;
        if(favouriteCategory == null){
            returnValue = false;
        }else{
            try {
                getFavouriteCategoryDao().createOrUpdate(favouriteCategory);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Returns the number of rows removed. Any exception, not only SQLException, is logged and
     * turned into 0, so 0 means either no matching row or a failure.
     */
    public int deleteFavouriteCategory(FavouriteCategory favouriteCategory){
        int returnValue ;
        try {
            returnValue = getFavouriteCategoryDao().delete(favouriteCategory);
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Returns null on SQL failure and an empty list when there are no categories, so callers must
     * tell the two apart.
     */
    public List<FavouriteCategory> getFavouriteCategories(){
        List<FavouriteCategory> favouriteCategories = null;
        try {
            // The left outer join keeps categories that have no favourites, and
            // count(fa.idArticolo) skips the null join column. Such a category gets countArticles
            // 0, while one with two saved articles gets 2. Columns are mapped back onto
            // FavouriteCategory by name through the DAO's raw row mapper.
            String query = "select fc.id, fc.nomeCategoria, count(fa.idArticolo) as countArticles from FavouriteCategory fc " +
                    "left outer join FavouriteArticle fa " +
                    "on fc.id = fa.idCategoria " +
                    "group by fc.id, fc.nomeCategoria";
            GenericRawResults<FavouriteCategory> rawResults =
                    getFavouriteCategoryDao().queryRaw(query, getFavouriteCategoryDao().getRawRowMapper());
            favouriteCategories = rawResults.getResults();
            // Releases the underlying cursor once the list has been built.
            rawResults.close();

        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }
        return favouriteCategories;
    }

    /**
     * Matches nomeCategoria exactly and returns the first row, or null when nothing matches or the
     * query fails.
     */
    public FavouriteCategory getFavouriteCategoryByName(String name){
        FavouriteCategory favouriteCategory = null;
        try {
            QueryBuilder<FavouriteCategory, Integer> queryBuilder = getFavouriteCategoryDao().queryBuilder();
            queryBuilder.where().eq("nomeCategoria", name);
            favouriteCategory = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }
        return favouriteCategory;
    }

    //Articles
    private Dao<FavouriteArticle, Integer> getFavouriteArticleDao() throws SQLException{
        if (daoFavouriteArticle == null) {
            daoFavouriteArticle = getDao(FavouriteArticle.class);
        }
        return daoFavouriteArticle;
    }

    /**
     * Same contract as addOrUpdateFavouriteCategory: false for null or on failure.
     */
    public boolean addOrUpdateFavouriteArticle(FavouriteArticle favouriteArticle){
        boolean returnValue = true;
        if(favouriteArticle == null){
            returnValue = false;
        }else{
            try {
                getFavouriteArticleDao().createOrUpdate(favouriteArticle);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                returnValue = false;
            }
        }
        return returnValue;
    }

    public int deleteFavouriteArticle(FavouriteArticle favouriteArticle){
        int returnValue;
        try {
            returnValue = getFavouriteArticleDao().delete(favouriteArticle);
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Removes every favourite article whose idCategoria equals catId in a single DELETE and
     * returns how many went. Failures give 0.
     */
    public int deleteFavouriteArticlesByCategory(Integer catId){
        int returnValue;
        try {
            DeleteBuilder<FavouriteArticle, Integer> deleteBuilder = getFavouriteArticleDao().deleteBuilder();
            deleteBuilder.where().eq("idCategoria", catId);
            returnValue =  getFavouriteArticleDao().delete(deleteBuilder.prepare());
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Same as the category delete but keyed on idArticolo, so it removes every favourite row that
     * refers to this article.
     */
    public int deleteFavouriteArticlesByArticle(Integer articleId){
        int returnValue;
        try {
            DeleteBuilder<FavouriteArticle, Integer> deleteBuilder = getFavouriteArticleDao().deleteBuilder();
            deleteBuilder.where().eq("idArticolo", articleId);
            returnValue =  getFavouriteArticleDao().delete(deleteBuilder.prepare());
        } catch (Exception e) {
            Log.e(TAG, "SQL fail", e);
            returnValue = 0;
        }
        return returnValue;
    }

    /**
     * Unfiltered query over all favourite articles. Returns null on failure.
     */
    public List<FavouriteArticle> getFavouriteArticles(){
        List<FavouriteArticle> favouriteArticles = null;
        try {
            QueryBuilder<FavouriteArticle, Integer> queryBuilder = getFavouriteArticleDao().queryBuilder();
            favouriteArticles = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }
        return favouriteArticles;
    }

    public List<FavouriteArticle> getFavouriteArticlesByCategoryId(Integer categoryId){
        List<FavouriteArticle> favouriteArticles = null;
        try {
            QueryBuilder<FavouriteArticle, Integer> queryBuilder = getFavouriteArticleDao().queryBuilder();
            queryBuilder.where().eq("idCategoria", categoryId);
            favouriteArticles = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }
        return favouriteArticles;
    }

    /**
     * Returns only the first row with this idArticolo, even if several rows share it. Returns null
     * when there is none or the query fails.
     */
    public FavouriteArticle getFavouriteArticlesByArticleId(Integer articoloId){
        FavouriteArticle favouriteArticle = null;
        try {
            QueryBuilder<FavouriteArticle, Integer> queryBuilder = getFavouriteArticleDao().queryBuilder();
             queryBuilder.where().eq("idArticolo", articoloId);
            favouriteArticle = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }
        return favouriteArticle;
    }

    //Notes
    private Dao<FavouriteArticleNote, Integer> getFavouriteArticleNoteDao() throws SQLException{
        if (daoFavouriteArticleNote == null) {
            daoFavouriteArticleNote = getDao(FavouriteArticleNote.class);
        }
        return daoFavouriteArticleNote;
    }

    /**
     * Same contract as the other add-or-update methods.
     */
    public boolean addOrUpdateFavouriteArticleNote(FavouriteArticleNote favouriteArticleNote){
        boolean returnValue = true;
        if(favouriteArticleNote == null){
            returnValue = false;
        }else{
            try {
                getFavouriteArticleNoteDao().createOrUpdate(favouriteArticleNote);
            } catch (SQLException e) {
                Log.e(TAG, "SQL fail", e);
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * article must be non-null, because its idArticolo is read without a check and a
     * NullPointerException is not caught by the SQLException handler. Returns the first note for
     * that article, or null.
     */
    public FavouriteArticleNote getFavouriteArticleNote(Article article){
        FavouriteArticleNote favouriteArticleNote = null;
        try {
            QueryBuilder<FavouriteArticleNote, Integer> queryBuilder = getFavouriteArticleNoteDao().queryBuilder();
            queryBuilder.where().eq("idArticolo", article.idArticolo);
            favouriteArticleNote = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Log.e(TAG, "SQL fail", e);
        }
        return favouriteArticleNote;
    }
}
