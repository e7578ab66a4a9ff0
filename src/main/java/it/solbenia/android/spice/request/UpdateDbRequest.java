/*
 * Brings the local article database up to date with the server. The result is 200 when any article
 * or section change was queued, and 201 otherwise. The request first decides whether to replace
 * the installed database with the bundled asset copy. It then picks a date offset, downloads the
 * articles changed since that date and the full tag list, and sorts them into delete and add
 * lists. Deletions are applied before additions. The date of a finished run is saved to
 * preferences, so a second run on the same day skips the network and all writes.
 */
package it.solbenia.android.spice.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.octo.android.robospice.request.SpiceRequest;

import it.solbenia.android.Constants;
import it.solbenia.android.SolbeniaApplication;
import it.solbenia.android.R;
import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.db.OrmHelperFavourites;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.ArticleIngredient;
import it.solbenia.android.models.ArticleTag;
import it.solbenia.android.models.FavouriteCategory;
import it.solbenia.android.models.Ingredient;
import it.solbenia.android.models.Section;
import it.solbenia.android.models.Tag;
import it.solbenia.android.models.TagCategory;
import it.solbenia.android.models.exceptions.NotEnoughSpaceException;
import it.solbenia.android.models.response.NetworkArticleResponse;
import it.solbenia.android.models.response.NetworkTagsResponse;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.PreferenceUtils;
import it.solbenia.android.utils.PreferencesMigration;
import it.solbenia.android.utils.Utils;
import it.zenvolio.handroix.utils.HdxDateUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

public class UpdateDbRequest extends SpiceRequest<Integer> {

    public static final String TAG = "Solbenia_update";
    /**
     * When true, the installed database is replaced whatever its state. loadDataFromNetwork also
     * sets this flag itself when the installed database looks under-filled, so its value can
     * change after construction.
     */
    public boolean mForceDbReset = false;

	/**
	 * A normal update. A reset still happens if no database is installed or the installed one
	 * holds too few articles.
	 */
	public UpdateDbRequest() {
		super(Integer.class);
        mForceDbReset = false;
	}

    public UpdateDbRequest(boolean forceDbReset) {
        super(Integer.class);
        mForceDbReset = forceDbReset;
    }

	@Override
	public Integer loadDataFromNetwork() throws Exception {
		// 201: nothing changed, 200: the database was modified
		Integer dbResult = 201;

        // Set only when a reset is needed but no asset database is bundled. In that case the
        // earliest offset is used, so the download must bring the whole catalogue.
        boolean needToCreateDevelopmentDb = false;
        boolean skipUpdateDb;
        skipUpdateDb = false;

        OrmHelper ormHelper = SolbeniaApplication.getOrmHelper();

        // A database holding fewer than 5000 articles counts as incomplete and forces a reset. For
        // example, 4999 articles triggers it and 5000 does not.
        if (!mForceDbReset) {
            Long articlesCount = ormHelper.countArticlesBySections();
            if (articlesCount < 5000) {
                mForceDbReset = true;
            }
        }

		// This branch runs when no database file is installed or a reset is forced.
		if (!Utils.checkInstalledDb(SolbeniaApplication.getInstance())
            || mForceDbReset) {

            Log.d(TAG, "database NOT FOUND");
			if (Utils.checkAssetDb(SolbeniaApplication.getInstance())) {

                PreferenceUtils.setLastDbVersion(SolbeniaApplication.getInstance(), OrmHelper.DATABASE_VERSION);

                Log.d(TAG, "copying database FROM ASSET");
				// Overwrites the installed database file with the bundled copy. Any failure
				// surfaces as NotEnoughSpaceException and ends the request.
				moveDbFromAssets();

                // Default favourite categories are created only when the helper does not report an
                // upgrade.
                if(!ormHelper.isUpgrade()) {
                    initializeFavouritesDb();
                }
			} else {
                // With no asset copy nothing is written here. The flag only changes the offset
                // chosen below.
                needToCreateDevelopmentDb = true;
            }
		}
		
		
		// This is null until a run has completed, because the offset is written only at the end of
		// a non-skipped update.
		String offsetDate = PreferenceUtils.getLastDateOffset(SolbeniaApplication.getInstance());
        // A reset takes the same offsets as the branches below: changes after the asset database's
        // date, or everything when there is no asset database to start from.
        if (mForceDbReset) {
            offsetDate = needToCreateDevelopmentDb ? "2000-10-27" : "2017-02-07";
        }else if (offsetDate == null) {
            if (needToCreateDevelopmentDb) {
                offsetDate = "2000-10-27";
                Log.d(TAG, "downloading initial json, date: " + offsetDate);
            } else {
                offsetDate = "2017-02-07";
                Log.d(TAG, "updating from initial asset database: " + offsetDate);
            }
		} else {

            // Only year, month and day are compared. An offset saved at any time earlier today
            // skips the update, while yesterday's offset updates even a minute past midnight.
            Calendar offsetDateCal = Calendar.getInstance();
            // The stored string must be in yyyy-MM-dd, the same format written at the end of the
            // run.
            offsetDateCal.setTime(HdxDateUtility.convertStringToDate(offsetDate,"yyyy-MM-dd"));
            Calendar today = Calendar.getInstance();

            if( today.get(Calendar.YEAR) == offsetDateCal.get(Calendar.YEAR) && today.get(Calendar.MONTH) == offsetDateCal.get(Calendar.MONTH) && today.get(Calendar.DATE) == offsetDateCal.get(Calendar.DATE) ) {
                skipUpdateDb = true;
            }

            if (!skipUpdateDb) {
                Log.d(TAG, "updating from : " + offsetDate);
            } else {
                Log.d(TAG, "no need to update, last update today " + offsetDate);
            }
		}

        // All network and database work below happens only when the update is not skipped.
        // Otherwise the result stays 201.
        if(!skipUpdateDb) {
            Response response = SolbeniaRetrofitFactory.getInstance().getSynRetrofitInterface()
                    .getArticlesList(offsetDate);

            // The article list is parsed by Gson straight from the body stream. Closing the
            // JsonReader in finally also closes the underlying reader.
            InputStreamReader isr = new InputStreamReader(response.getBody().in());
            JsonReader reader = new JsonReader(isr);
            NetworkArticleResponse articleResponse;
            try {
                articleResponse = new Gson().fromJson(reader, NetworkArticleResponse.class);
            } finally {
                reader.close();
            }

            // Tags are fetched whole, with no offset.
            NetworkTagsResponse tagsResponse = SolbeniaRetrofitFactory.getInstance().getSynRetrofitInterface()
                    .getTagsList();

            List<Article> articlesToAdd = new ArrayList<Article>();
            List<Article> articlesToDelete = new ArrayList<Article>();
            List<ArticleIngredient> articleIngredientsToAdd = new ArrayList<ArticleIngredient>();
            List<ArticleTag> articleTagsToAdd = new ArrayList<ArticleTag>();
            List<Integer> articlesIngredientsTagsToDeleteByArticle = new ArrayList<Integer>();
            List<String> articlesIngredientsTagsToDeleteBySection = new ArrayList<String>();
            List<Section> sectionsToAdd = new ArrayList<Section>();
            List<Section> sectionsToDelete = new ArrayList<Section>();
            List<Tag> tagsToAdd = new ArrayList<Tag>();
            boolean getPicUrlFromArticle;

            // This is a sorting pass: nothing is written yet. Each section and article lands in
            // delete or add lists that are applied after the loop.
            for (Section section : articleResponse.risposta) {
                // A deleted section takes its listed articles with it, and every ingredient and
                // tag link stored under its id.
                if (section.isDeleted) {
                    sectionsToDelete.add(section);

                    articlesIngredientsTagsToDeleteBySection.add(section.idSezione);
                    if (section.articles != null) {
                        for (Article article : section.articles) {
                            articlesToDelete.add(article);
                        }

                    }
                } else {

                    // Sections with a bundled picture resource keep it. Any other section takes
                    // its picture URL from its first active article that is not deleted.
                    if (Constants.SECTION_PIC_RESID.get(section.idSezione)!=null) {
                        getPicUrlFromArticle = false;
                    } else {
                        getPicUrlFromArticle = true;
                    }

                    if (section.articles != null) {
                        for (Article article : section.articles) {

                            // A deleted article is removed together with its ingredient and tag
                            // links.
                            if (article.is_deleted) {
                                articlesToDelete.add(article);
                                articlesIngredientsTagsToDeleteByArticle.add(article.idArticolo);
                            } else {
                                if (getPicUrlFromArticle && article.attivo) {
                                    section.pictureUrl = SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + article.idArticolo + "&retina=1&tipo=h";
                                    getPicUrlFromArticle = false;
                                }

                                // Articles arrive nested in sections, so the section and channel
                                // ids are copied down onto each article before saving. The
                                // timestamp records the local write time.
                                article.idSezione = section.idSezione;
                                article.idCanale = section.idCanale;
                                article.timestampLastModify = (new Date()).getTime();
                                articlesToAdd.add(article);
                                // An updated article's old links are also queued for deletion, so
                                // the fresh links built below replace them instead of piling up.
                                // This works because deletions run before additions.
                                articlesIngredientsTagsToDeleteByArticle.add(article.idArticolo);

                                if (article.ingredienti != null) {
                                    for (Ingredient ingredient : article.ingredienti) {
                                        ArticleIngredient articleIngredient = new ArticleIngredient();
                                        articleIngredient.idIngrediente = ingredient.id;
                                        articleIngredient.idArticolo = article.idArticolo;
                                        articleIngredient.idSezione = section.idSezione;
                                        articleIngredient.idCanale = section.idCanale;
                                        articleIngredientsToAdd.add(articleIngredient);
                                    }
                                }

                                if (article.tags != null) {
                                    for (Integer tag : article.tags) {
                                        ArticleTag articleTag = new ArticleTag();
                                        articleTag.idTag = tag;
                                        articleTag.idArticolo = article.idArticolo;
                                        articleTag.idSezione = section.idSezione;

                                        articleTagsToAdd.add(articleTag);
                                    }
                                }
                            }
                        }
                    }
                    // Every section that is not deleted is re-saved, even one whose articles list
                    // is null.
                    sectionsToAdd.add(section);
                }

            }

            // Deleted tags are left out, and the full replace further down drops them from the
            // database.
            if (tagsResponse!=null && tagsResponse.esito) {
                for (TagCategory tagCategory : tagsResponse.risposta) {
                    for (Tag tag : tagCategory.tags) {
                        if(!tag.is_deleted) {
                            tag.titoloCategoria = tagCategory.titolo;
                            tagsToAdd.add(tag);
                        }
                    }
                }
            }

            // Any queued article or section change sets the result to 200. Tags are not counted,
            // so a change to tags alone still returns 201.
            if( articlesIngredientsTagsToDeleteBySection.size() > 0
                    || articlesIngredientsTagsToDeleteByArticle.size() > 0
                    || articlesToDelete.size() > 0
                    || sectionsToDelete.size() > 0
                    || articlesToAdd.size() > 0
                    || articleIngredientsToAdd.size() > 0
                    || articleTagsToAdd.size() > 0
                    || sectionsToAdd.size() > 0
                    ) {
                dbResult = 200;
            }


            // Order matters here. Links go first, then articles and sections, then the additions,
            // so that links re-added for updated articles survive.
            if (articlesIngredientsTagsToDeleteBySection.size() > 0) {
                for (String s : articlesIngredientsTagsToDeleteBySection) {
                    int result = ormHelper.deleteArticleIngredientsBySection(s);
                    Log.d(TAG, "articlesIngredients deleted : " + result);

                    result = ormHelper.deleteArticleTagsBySection(s);
                    Log.d(TAG, "articlesTags deleted : " + result);
                }
            }

            if (articlesIngredientsTagsToDeleteByArticle.size() > 0) {
                for (Integer s : articlesIngredientsTagsToDeleteByArticle) {
                    int result = ormHelper.deleteArticleIngredientsByArticle(s);
                    Log.d(TAG, "articlesIngredients deleted : " + result);

                    result = ormHelper.deleteArticleTagsByArticle(s);
                    Log.d(TAG, "articlesTags deleted : " + result);
                }
            }

            if (articlesToDelete.size() > 0) {
                int result = ormHelper.deleteArticles(articlesToDelete);

                Log.d(TAG, "articles deleted : " + result);
            }

            if (sectionsToDelete.size() > 0) {
                int result = ormHelper.deleteSections(sectionsToDelete);

                Log.d(TAG, "sections deleted : " + result);
            }

            if (articlesToAdd.size() > 0) {
                ormHelper.addOrUpdateArticles(articlesToAdd);

                Log.d(TAG, "articles added/updated : " + articlesToAdd.size());
            }

            if (articleIngredientsToAdd.size() > 0) {
                ormHelper.addOrUpdateArticlesIngredients(articleIngredientsToAdd);
                Log.d(TAG, "articleIngredients added/updated : " + articleIngredientsToAdd.size());
            }

            if (articleTagsToAdd.size() > 0) {
                ormHelper.addOrUpdateArticleTags(articleTagsToAdd);
                Log.d(TAG, "articleTags added/updated : " + articleTagsToAdd.size());
            }

            // Article counts are recomputed from the database after the article writes above, so
            // they include this run's additions and deletions.
            if (sectionsToAdd.size() > 0) {
                for (Section section : sectionsToAdd) {

                    if (section.idCanale.equals(Constants.INGREDIENT_CHANNEL)) {
                        section.articleCount = Long.valueOf(ormHelper.countArticlesBySections(section.idSezione, true)).intValue();
                    } else {
                        section.articleCount = Long.valueOf(ormHelper.countArticlesBySections(section.idSezione, true)).intValue();
                    }

                }
                ormHelper.addOrUpdateSections(sectionsToAdd);
                Log.d(TAG, "sections added/updated : " + sectionsToAdd.size());
            }

            if (tagsResponse!=null && tagsResponse.esito) {
                // Tags are cleared and rewritten whole. A missing or unsuccessful tag response
                // leaves the stored tags in place.
                ormHelper.clearTags();
                if (tagsToAdd.size() > 0) {
                    ormHelper.addOrUpdateTags(tagsToAdd);
                    Log.d(TAG, "tags added/updated : " + tagsToAdd.size());
                }
            }

            // Today's date is saved only after all writes. If an exception is thrown earlier, the
            // old offset stays and the next run starts from it again.
            PreferenceUtils.setLastDateOffset(SolbeniaApplication.getInstance(), HdxDateUtility.convertDateToString(new Date(),"yyyy-MM-dd"));

            // Runs on every non-skipped update, after the new offset is stored.
            PreferencesMigration.migrateOldFavourites( SolbeniaApplication.getInstance() );

            Log.d(TAG, "FINISH - last offsetDate : " + offsetDate);

        }

		return dbResult;
	}



	/**
	 * Copies the bundled initial.db asset over the installed database file in 1 KB chunks,
	 * creating the parent directory first. Any exception, whether from opening the asset or from
	 * writing, is rethrown as NotEnoughSpaceException.
	 */
	private void moveDbFromAssets() throws Exception {
		try {

			InputStream myInput = SolbeniaApplication.getInstance().getAssets().open("initial.db");
			File outFile = Utils.getInstalledDbFile(SolbeniaApplication.getInstance());
			File dir = new File(outFile.getParent());
			dir.mkdirs();

			OutputStream myOutput = new FileOutputStream(outFile);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream. The loop also stops on a zero-length read.
			while ((length = myInput.read(buffer)) > 0){
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch(Exception ex)
		{
			throw new NotEnoughSpaceException();
		}
	}

    /**
     * Adds the two default favourite categories by their localized names and skips any that
     * already exists, so calling it again creates no duplicates.
     */
    private void initializeFavouritesDb() {
        OrmHelperFavourites ormHelper = SolbeniaApplication.getmOrmHelperFavourites();

        FavouriteCategory defaultFavCat1 = new FavouriteCategory();
        defaultFavCat1.nomeCategoria = SolbeniaApplication.getInstance().getString(R.string.recipes_to_cook);

        if( ormHelper.getFavouriteCategoryByName(defaultFavCat1.nomeCategoria)==null ) {
            ormHelper.addOrUpdateFavouriteCategory(defaultFavCat1);
        }

        FavouriteCategory defaultFavCat2 = new FavouriteCategory();
        defaultFavCat2.nomeCategoria = SolbeniaApplication.getInstance().getString(R.string.recipes_to_cooked);

        if( ormHelper.getFavouriteCategoryByName(defaultFavCat2.nomeCategoria)==null ) {
            ormHelper.addOrUpdateFavouriteCategory(defaultFavCat2);
        }
    }


}
