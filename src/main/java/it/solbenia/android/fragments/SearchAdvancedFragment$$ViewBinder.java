/*
 * Connects SearchAdvancedFragment to the views of its inflated layout. bind looks up each view by
 * id in the given source, stores it in the fragment's matching package-visible field, and casts it
 * where the field has a narrower type than View. It attaches debouncing click listeners that
 * forward taps on the nine pill containers to onclickOpenDialog and taps on the apply button to
 * onApplyFilterClicked. unbind clears the same 34 fields, so the fragment holds no views once it
 * is unbound, and bind must run before the fragment touches any of them.
 */
package it.solbenia.android.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

public class SearchAdvancedFragment$$ViewBinder<T extends SearchAdvancedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. Each lookup is required, so a layout missing
   * any of these ids stops binding at that id, and the fields assigned before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method so the error for a missing id says which
    // binding failed. The pill container keeps the plain View type, so it needs no castView.
    view = finder.findRequiredView(source, R.id.cooking_pils, "field 'cookingPils' and method 'onclickOpenDialog'");
    target.cookingPils = view;
    // DebouncingOnClickListener drops further clicks until the re-enable it posts to the main
    // thread has run, so a quick double tap opens one dialog, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped view itself is passed on, because onclickOpenDialog picks the tag category
          // by switching on its id.
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cooking_pils_tv, "field 'cookingPilsTv'");
    // castView converts the found view to the field's declared type (TextView here), and reports
    // the field name if the layout holds a different widget.
    target.cookingPilsTv = finder.castView(view, R.id.cooking_pils_tv, "field 'cookingPilsTv'");
    view = finder.findRequiredView(source, R.id.close_cooking_pils_btn, "field 'cookingClosePilsIv'");
    // The close button is typed as ImageView; the fragment only shows, hides and sets listeners on
    // it.
    target.cookingClosePilsIv = finder.castView(view, R.id.close_cooking_pils_btn, "field 'cookingClosePilsIv'");
    // This pill's id uses the spelling "pills" while the cooking pill uses "pils"; each lookup
    // must match the layout's exact id, not a common pattern.
    view = finder.findRequiredView(source, R.id.celebration_pills, "field 'celebrationPils' and method 'onclickOpenDialog'");
    target.celebrationPils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every pill forwards to the same handler; only the view id tells them apart.
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.celebration_pills_tv, "field 'celebrationPilsTv'");
    target.celebrationPilsTv = finder.castView(view, R.id.celebration_pills_tv, "field 'celebrationPilsTv'");
    view = finder.findRequiredView(source, R.id.close_celebration_pils_btn, "field 'celebrationClosePilsIv'");
    target.celebrationClosePilsIv = finder.castView(view, R.id.close_celebration_pils_btn, "field 'celebrationClosePilsIv'");
    // The recipe-type pill follows the same three-part pattern: container, label, close button.
    view = finder.findRequiredView(source, R.id.type_recipe_pills, "field 'typeRecipePils' and method 'onclickOpenDialog'");
    target.typeRecipePils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.type_recipe_pills_tv, "field 'typeRecipePilsTv'");
    target.typeRecipePilsTv = finder.castView(view, R.id.type_recipe_pills_tv, "field 'typeRecipePilsTv'");
    view = finder.findRequiredView(source, R.id.close_type_recipe_pils_btn, "field 'typeRecipeClosePilsIv'");
    target.typeRecipeClosePilsIv = finder.castView(view, R.id.close_type_recipe_pils_btn, "field 'typeRecipeClosePilsIv'");
    // The cocktail-type pill is bound like the recipe-type one, with its own ids.
    view = finder.findRequiredView(source, R.id.type_cocktail_pills, "field 'typeCocktailPils' and method 'onclickOpenDialog'");
    target.typeCocktailPils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.type_cocktail_pills_tv, "field 'typeCocktailPilsTv'");
    target.typeCocktailPilsTv = finder.castView(view, R.id.type_cocktail_pills_tv, "field 'typeCocktailPilsTv'");
    view = finder.findRequiredView(source, R.id.close_type_cocktail_pils_btn, "field 'typeCocktailClosePilsIv'");
    target.typeCocktailClosePilsIv = finder.castView(view, R.id.close_type_cocktail_pils_btn, "field 'typeCocktailClosePilsIv'");
    // Month pill: clickable container, label text and close button.
    view = finder.findRequiredView(source, R.id.month_pills, "field 'monthPils' and method 'onclickOpenDialog'");
    target.monthPils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.month_pills_tv, "field 'monthPilsTv'");
    target.monthPilsTv = finder.castView(view, R.id.month_pills_tv, "field 'monthPilsTv'");
    view = finder.findRequiredView(source, R.id.close_month_pils_btn, "field 'monthClosePilsIv'");
    target.monthClosePilsIv = finder.castView(view, R.id.close_month_pils_btn, "field 'monthClosePilsIv'");
    // Region pill bound with the same pattern and handler.
    view = finder.findRequiredView(source, R.id.region_pills, "field 'regionPils' and method 'onclickOpenDialog'");
    target.regionPils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.region_pills_tv, "field 'regionPilsTv'");
    target.regionPilsTv = finder.castView(view, R.id.region_pills_tv, "field 'regionPilsTv'");
    view = finder.findRequiredView(source, R.id.close_region_pils_btn, "field 'regionClosePilsIv'");
    target.regionClosePilsIv = finder.castView(view, R.id.close_region_pils_btn, "field 'regionClosePilsIv'");
    // Country pill bound with the same pattern and handler.
    view = finder.findRequiredView(source, R.id.country_pills, "field 'countryPils' and method 'onclickOpenDialog'");
    target.countryPils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.country_pills_tv, "field 'countryPilsTv'");
    target.countryPilsTv = finder.castView(view, R.id.country_pills_tv, "field 'countryPilsTv'");
    view = finder.findRequiredView(source, R.id.close_country_pils_btn, "field 'countryClosePilsIv'");
    target.countryClosePilsIv = finder.castView(view, R.id.close_country_pils_btn, "field 'countryClosePilsIv'");
    // The difficulty pill's container and label ids use the "pils" spelling.
    view = finder.findRequiredView(source, R.id.difficulty_pils, "field 'difficultyPils' and method 'onclickOpenDialog'");
    target.difficultyPils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.difficulty_pils_tv, "field 'difficultyPilsTv'");
    target.difficultyPilsTv = finder.castView(view, R.id.difficulty_pils_tv, "field 'difficultyPilsTv'");
    // The difficulty close button's id contains "difficulty_time", yet it is a distinct id from
    // the time pill's close_time_pils_btn, and each goes to its own field.
    view = finder.findRequiredView(source, R.id.close_difficulty_time_pils_btn, "field 'difficultyClosePilsIv'");
    target.difficultyClosePilsIv = finder.castView(view, R.id.close_difficulty_time_pils_btn, "field 'difficultyClosePilsIv'");
    // Time pill, the last of the nine pills wired to onclickOpenDialog.
    view = finder.findRequiredView(source, R.id.time_pils, "field 'timePils' and method 'onclickOpenDialog'");
    target.timePils = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onclickOpenDialog(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time_pils_tv, "field 'timePilsTv'");
    target.timePilsTv = finder.castView(view, R.id.time_pils_tv, "field 'timePilsTv'");
    view = finder.findRequiredView(source, R.id.close_time_pils_btn, "field 'timeClosePilsIv'");
    target.timeClosePilsIv = finder.castView(view, R.id.close_time_pils_btn, "field 'timeClosePilsIv'");
    // The two column layouts start empty; the fragment inflates tag tiles into them, so they must
    // be LinearLayouts for the weight changes it makes.
    view = finder.findRequiredView(source, R.id.tipo_column_left, "field 'mTypeColumnLeft'");
    target.mTypeColumnLeft = finder.castView(view, R.id.tipo_column_left, "field 'mTypeColumnLeft'");
    view = finder.findRequiredView(source, R.id.tipo_column_right, "field 'mTypeColumnRight'");
    target.mTypeColumnRight = finder.castView(view, R.id.tipo_column_right, "field 'mTypeColumnRight'");
    // The container is the parent that the fragment searches with findViewWithTag to find tiles in
    // either column.
    view = finder.findRequiredView(source, R.id.tipo_column_container, "field 'mTypeColumnContainer'");
    target.mTypeColumnContainer = finder.castView(view, R.id.tipo_column_container, "field 'mTypeColumnContainer'");
    // The dish columns and container mirror the type columns above.
    view = finder.findRequiredView(source, R.id.portata_column_left, "field 'mDishColumnLeft'");
    target.mDishColumnLeft = finder.castView(view, R.id.portata_column_left, "field 'mDishColumnLeft'");
    view = finder.findRequiredView(source, R.id.portata_column_right, "field 'mDishColumnRight'");
    target.mDishColumnRight = finder.castView(view, R.id.portata_column_right, "field 'mDishColumnRight'");
    view = finder.findRequiredView(source, R.id.portata_column_container, "field 'mDishColumnContainer'");
    target.mDishColumnContainer = finder.castView(view, R.id.portata_column_container, "field 'mDishColumnContainer'");
    // The apply button is bound both as a field, whose text the fragment rewrites with the article
    // count, and as the click source for onApplyFilterClicked.
    view = finder.findRequiredView(source, R.id.apply_filter_btn, "field 'mApplyFilterBtn' and method 'onApplyFilterClicked'");
    target.mApplyFilterBtn = finder.castView(view, R.id.apply_filter_btn, "field 'mApplyFilterBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped view is passed on, though the handler does not read it.
          target.onApplyFilterClicked(p0);
        }
      });
  }

  /**
   * unbind only clears the fields; the click listeners set in bind are not removed from the views
   * here.
   */
  @Override public void unbind(T target) {
    target.cookingPils = null;
    target.cookingPilsTv = null;
    target.cookingClosePilsIv = null;
    target.celebrationPils = null;
    target.celebrationPilsTv = null;
    target.celebrationClosePilsIv = null;
    target.typeRecipePils = null;
    target.typeRecipePilsTv = null;
    target.typeRecipeClosePilsIv = null;
    target.typeCocktailPils = null;
    target.typeCocktailPilsTv = null;
    target.typeCocktailClosePilsIv = null;
    target.monthPils = null;
    target.monthPilsTv = null;
    target.monthClosePilsIv = null;
    target.regionPils = null;
    target.regionPilsTv = null;
    target.regionClosePilsIv = null;
    target.countryPils = null;
    target.countryPilsTv = null;
    target.countryClosePilsIv = null;
    target.difficultyPils = null;
    target.difficultyPilsTv = null;
    target.difficultyClosePilsIv = null;
    target.timePils = null;
    target.timePilsTv = null;
    target.timeClosePilsIv = null;
    target.mTypeColumnLeft = null;
    target.mTypeColumnRight = null;
    target.mTypeColumnContainer = null;
    target.mDishColumnLeft = null;
    target.mDishColumnRight = null;
    target.mDishColumnContainer = null;
    target.mApplyFilterBtn = null;
  }
}
