/*
 * Copies favourites from the legacy it.solbenia.android preferences file into the favourites
 * database. Each entry whose value reads as true has the favorite.recipe. prefix stripped from its
 * key and the rest parsed as an article id. The first such id creates a single import category,
 * and each article is then created or updated to point at that category. The done flag in
 * PreferenceUtils is set only after the loop completes, so an exception thrown outside the
 * per-entry handler leaves the flag unset for the next call.
 */
package it.solbenia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.FavouriteArticle;
import it.solbenia.android.models.FavouriteCategory;

import java.util.Iterator;
import java.util.Map;

public class PreferencesMigration {
    /**
     * Copies favourites kept as booleans in the legacy "it.solbenia.android" file into the
     * favourites database under one import category. Runs at most once successfully.
     */
    public static void migrateOldFavourites(Context context) {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();
        FavouriteCategory mFavouriteCategory=null;
        FavouriteArticle mFavouriteArticle=null;
        Log.d("PreferencesMigration", "START");
        try {
            Log.d("PreferencesMigration", "Step 00");
            boolean flag = PreferenceUtils.areOldFavouritesMigrated(context);
            if (flag) {
                return;
            }
            Log.d("PreferencesMigration", "Step 01");
            SharedPreferences prefs = context.getSharedPreferences("it.solbenia.android", Context.MODE_PRIVATE);
            Map<String, ?> keys = prefs.getAll();
            Iterator iterator = keys.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Log.d("PreferencesMigration", "Step 01.1 - id: " + entry.getKey() + " - valore: " + entry.getValue());
                // Values are compared through their text, so both Boolean true and the string
                // "true" in any case qualify. Every other value, including false, is skipped.
                if (!Boolean.parseBoolean(entry.getValue().toString())) continue;
                try {
                    Integer idArticolo;
                    // For example, favorite.recipe.123 gives 123. A key whose remainder is not a
                    // number throws here and is caught below, so only that entry is skipped.
                    idArticolo = Integer.parseInt(((String) entry.getKey()).replace("favorite.recipe.", ""));
                    // The category is created lazily, so no import category appears when no entry
                    // is true. Its id field is then used for every migrated article.
                    if (mFavouriteCategory == null) {
                        Log.d("PreferencesMigration", "Step 02: creo categoria");
                        mFavouriteCategory = new FavouriteCategory();
                        mFavouriteCategory.nomeCategoria = context.getResources().getString(R.string.fav_cat_import);
                        ormHelper.addOrUpdateFavouriteCategory(mFavouriteCategory);
                    }
                    Log.d("PreferencesMigration", "Step 03: aggiungo preferito - " + idArticolo);
                    // If a favourite for this article id already exists, it is updated in place
                    // and reassigned to the import category. Otherwise a new one is created.
                    mFavouriteArticle = ormHelper.getFavouriteArticlesByArticleId(idArticolo);
                    if (mFavouriteArticle == null) {
                        mFavouriteArticle = new FavouriteArticle();
                    }
                    mFavouriteArticle.idArticolo = idArticolo;
                    mFavouriteArticle.idCategoria = mFavouriteCategory.id;
                    ormHelper.addOrUpdateFavouriteArticle(mFavouriteArticle);
                    continue;
                } catch (Exception e) {
                    Log.d("PreferencesMigration", "Step 04: " + e.getMessage());
                }
            }
            Log.d("PreferencesMigration", "Step 05");
            // Reached even when some entries failed inside the loop, so those entries are not
            // attempted again on later calls.
            PreferenceUtils.setOldFavouritesMigrated(context);
        } catch (Exception e) {
            // Any other failure, such as reading the flag or the legacy file, is logged here and
            // leaves the flag unset.
            Log.d("PreferencesMigration", "exception: " + e.getMessage());
        }
        Log.d("PreferencesMigration", "END");
    }
}
