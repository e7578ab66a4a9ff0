/*
 * Opens each top-level screen from a BaseActivity by calling its two-argument startActivity with
 * the matching APP_SECTION value. Home always switches without animation. The other screens switch
 * without animation only when isTablet is true: they add FLAG_ACTIVITY_NO_ANIMATION to the intent
 * and then call overridePendingTransition(0, 0) after the start. Search also stores the caller's
 * search type in the intent's key_search_type extra.
 */
package it.solbenia.android.utils;

import android.content.Intent;

import it.solbenia.android.activities.FavouritesActivity;
import it.solbenia.android.activities.HomeActivity;
import it.solbenia.android.activities.IngredientsActivity;
import it.solbenia.android.activities.RecipesActivity;
import it.solbenia.android.activities.SearchActivity;
import it.solbenia.android.activities.SettingsActivity;
import it.solbenia.android.activities.ShoppingListActivity;
import it.solbenia.android.activities.base.BaseActivity;

public class NavigationManager {

    public static void startHomeActivity(BaseActivity activity) {
        Intent i = new Intent(activity, HomeActivity.class);
        // The flag stops the system from running a transition animation for the activity being
        // started.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(i, BaseActivity.APP_SECTION.NEW_THIS_WEEK);
        // This must come right after the start call, because overridePendingTransition only
        // affects the transition that was just requested. Calling it earlier would leave the
        // default animation in place.
        activity.overridePendingTransition(0, 0);
    }

    public static void startSearchActivity(BaseActivity activity, int typeSearch, boolean isTablet) {
        Intent i = new Intent(activity, SearchActivity.class);
        // On phones the default transition is kept, and on tablets the switch is instant.
        if (isTablet) {
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // The extra key is a plain string, so whatever reads the search type must use exactly the
        // same key.
        i.putExtra("key_search_type", typeSearch);
        activity.startActivity(i, BaseActivity.APP_SECTION.SEARCH);
        if (isTablet) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startRecipesActivity(BaseActivity activity, boolean isTablet) {
        Intent i = new Intent(activity, RecipesActivity.class);
        if(isTablet){
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(i, BaseActivity.APP_SECTION.RECIPES);
        if(isTablet){
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startIngredientsActivity(BaseActivity activity, boolean isTablet) {
        Intent i = new Intent(activity, IngredientsActivity.class);
        if(isTablet){
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(i, BaseActivity.APP_SECTION.INGREDIENTS);
        if(isTablet){
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startFavouritesActivity(BaseActivity activity, boolean isTablet) {
        Intent i = new Intent(activity, FavouritesActivity.class);
        if(isTablet){
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(i, BaseActivity.APP_SECTION.FAVOURITES);
        if(isTablet){
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startSettingsActivity(BaseActivity activity, boolean isTablet) {
        Intent i = new Intent(activity, SettingsActivity.class);
        if(isTablet){
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(i, BaseActivity.APP_SECTION.SETTINGS);
        if(isTablet){
            activity.overridePendingTransition(0, 0);
        }
    }
    public static void startShoppingListActivity(BaseActivity activity, boolean isTablet) {
        Intent i = new Intent(activity, ShoppingListActivity.class);
        if(isTablet){
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // SHOPPING_LIST is the section value handed to BaseActivity for this screen, in the same
        // way as for the other screens.
        activity.startActivity(i, BaseActivity.APP_SECTION.SHOPPING_LIST);
        if(isTablet){
            activity.overridePendingTransition(0, 0);
        }
    }
}
