/*
 * Connects the menu layout's views to the fields of a MenuFragment and later clears them. bind
 * looks up each id in the source through the finder and treats every listed view as required.
 * Views held in typed fields are cast to that type; container and background views are stored as
 * plain View. unbind nulls the same twenty-four fields in the same order, so bind must run before
 * any code reads them, and after unbind they read as null.
 */
package it.solbenia.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.UnderlinePageIndicator;

import it.solbenia.android.R;
import it.solbenia.android.widgets.SolbeniaScrollview;

public class MenuFragment$$ViewBinder<T extends it.solbenia.android.fragments.MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets the field description so that a missing id fails with a message naming
    // the field. castView then narrows the plain View to the ImageView type the field declares.
    view = finder.findRequiredView(source, R.id.imgItem1, "field 'mItem1Img'");
    target.mItem1Img = finder.castView(view, R.id.imgItem1, "field 'mItem1Img'");
    view = finder.findRequiredView(source, R.id.containerItem1, "field 'mContainerItem1'");
    // Containers and backgrounds are declared as plain View, so the found view is assigned without
    // a cast.
    target.mContainerItem1 = view;
    view = finder.findRequiredView(source, R.id.bkgItem1, "field 'bkgItem1'");
    target.bkgItem1 = view;
    view = finder.findRequiredView(source, R.id.imgItem2, "field 'mItem2Img'");
    target.mItem2Img = finder.castView(view, R.id.imgItem2, "field 'mItem2Img'");
    view = finder.findRequiredView(source, R.id.containerItem2, "field 'mContainerItem2'");
    target.mContainerItem2 = view;
    view = finder.findRequiredView(source, R.id.bkgItem2, "field 'bkgItem2'");
    target.bkgItem2 = view;
    view = finder.findRequiredView(source, R.id.imgItem3, "field 'mItem3Img'");
    target.mItem3Img = finder.castView(view, R.id.imgItem3, "field 'mItem3Img'");
    view = finder.findRequiredView(source, R.id.containerItem3, "field 'mContainerItem3'");
    target.mContainerItem3 = view;
    view = finder.findRequiredView(source, R.id.bkgItem3, "field 'bkgItem3'");
    target.bkgItem3 = view;
    view = finder.findRequiredView(source, R.id.imgItem4, "field 'mItem4Img'");
    target.mItem4Img = finder.castView(view, R.id.imgItem4, "field 'mItem4Img'");
    view = finder.findRequiredView(source, R.id.containerItem4, "field 'mContainerItem4'");
    target.mContainerItem4 = view;
    view = finder.findRequiredView(source, R.id.bkgItem4, "field 'bkgItem4'");
    target.bkgItem4 = view;
    view = finder.findRequiredView(source, R.id.imgItem5, "field 'mItem5Img'");
    target.mItem5Img = finder.castView(view, R.id.imgItem5, "field 'mItem5Img'");
    view = finder.findRequiredView(source, R.id.containerItem5, "field 'mContainerItem5'");
    target.mContainerItem5 = view;
    view = finder.findRequiredView(source, R.id.bkgItem5, "field 'bkgItem5'");
    target.bkgItem5 = view;
    view = finder.findRequiredView(source, R.id.imgItem6, "field 'mItem6Img'");
    target.mItem6Img = finder.castView(view, R.id.imgItem6, "field 'mItem6Img'");
    view = finder.findRequiredView(source, R.id.containerItem6, "field 'mContainerItem6'");
    target.mContainerItem6 = view;
    view = finder.findRequiredView(source, R.id.bkgItem6, "field 'bkgItem6'");
    target.bkgItem6 = view;
    // Item 7 has no image field, so only its background and its container are bound, with the
    // background looked up first.
    view = finder.findRequiredView(source, R.id.bkgItem7, "field 'bkgItem7'");
    target.bkgItem7 = view;
    view = finder.findRequiredView(source, R.id.containerItem7, "field 'mContainerItem7'");
    target.mContainerItem7 = view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    // The remaining four views are cast to their declared types: ViewPager, SolbeniaScrollview,
    // TextView and UnderlinePageIndicator.
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.recipeNameTv, "field 'recipeNameTv'");
    target.recipeNameTv = finder.castView(view, R.id.recipeNameTv, "field 'recipeNameTv'");
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.page_indicator, "field 'indicator'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind set is reset here, so the target keeps no reference to the old view
    // tree once its view is destroyed.
    target.mItem1Img = null;
    target.mContainerItem1 = null;
    target.bkgItem1 = null;
    target.mItem2Img = null;
    target.mContainerItem2 = null;
    target.bkgItem2 = null;
    target.mItem3Img = null;
    target.mContainerItem3 = null;
    target.bkgItem3 = null;
    target.mItem4Img = null;
    target.mContainerItem4 = null;
    target.bkgItem4 = null;
    target.mItem5Img = null;
    target.mContainerItem5 = null;
    target.bkgItem5 = null;
    target.mItem6Img = null;
    target.mContainerItem6 = null;
    target.bkgItem6 = null;
    target.bkgItem7 = null;
    target.mContainerItem7 = null;
    target.pager = null;
    target.mScrollview = null;
    target.recipeNameTv = null;
    target.indicator = null;
  }
}
