/*
 * Connects ArticleDetailFragment to its inflated layout. bind looks up every view the fragment
 * names by id, stores each one in the matching field with the field's type, and attaches click
 * listeners that forward to the fragment's handler methods. unbind sets the same fields back to
 * null. bind must run before the fragment reads any of these fields, and after unbind they are
 * null again.
 */
package it.solbenia.android.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.solbenia.android.R;

/**
 * The type parameter lets the same binder serve ArticleDetailFragment or any subclass of it, since
 * every field and handler is reached only through target.
 */
public class ArticleDetailFragment$$ViewBinder<T extends ArticleDetailFragment> implements ButterKnife.ViewBinder<T>
{
  /**
   * Runs the lookups in a fixed order. The first id the layout lacks stops bind with ButterKnife's
   * error, which carries the quoted description, so every later field stays unset. source is
   * whatever the caller passed to ButterKnife.bind, here the inflated root view, and finder knows
   * how to search it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // findRequiredView fails instead of returning null, so a renamed or removed id shows up at
    // bind time and not as a later NullPointerException. castView then returns the view typed for
    // the field, here ImageView, and a view of the wrong type fails when it is stored.
    view = finder.findRequiredView(source, R.id.article_iv, "field 'mArticleImage'");
    target.mArticleImage = finder.castView(view, R.id.article_iv, "field 'mArticleImage'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.difficulty_iv, "field 'mDifficultyIv'");
    target.mDifficultyIv = finder.castView(view, R.id.difficulty_iv, "field 'mDifficultyIv'");
    view = finder.findRequiredView(source, R.id.cooking_time_tv, "field 'mCookingTimeTv'");
    target.mCookingTimeTv = finder.castView(view, R.id.cooking_time_tv, "field 'mCookingTimeTv'");
    view = finder.findRequiredView(source, R.id.note_tv, "field 'mNoteTv'");
    target.mNoteTv = finder.castView(view, R.id.note_tv, "field 'mNoteTv'");
    view = finder.findRequiredView(source, R.id.introduction_container, "field 'mIntroductionContainer'");
    // Fields declared as plain View need no cast, so the found view is stored as it is. The same
    // holds for the other container fields, the search button and the print button below.
    target.mIntroductionContainer = view;
    view = finder.findRequiredView(source, R.id.introduction_label, "field 'mIntroductionLabel'");
    target.mIntroductionLabel = finder.castView(view, R.id.introduction_label, "field 'mIntroductionLabel'");
    view = finder.findRequiredView(source, R.id.introduction_tv, "field 'mIntroductionTv'");
    target.mIntroductionTv = finder.castView(view, R.id.introduction_tv, "field 'mIntroductionTv'");
    view = finder.findRequiredView(source, R.id.texts_container, "field 'mTextsContainer'");
    target.mTextsContainer = finder.castView(view, R.id.texts_container, "field 'mTextsContainer'");
    view = finder.findRequiredView(source, R.id.ingredients_note_tv, "field 'mIngredientsNoteTv'");
    target.mIngredientsNoteTv = finder.castView(view, R.id.ingredients_note_tv, "field 'mIngredientsNoteTv'");
    view = finder.findRequiredView(source, R.id.ingredients_column_container, "field 'mIngredientsColumnContainer'");
    target.mIngredientsColumnContainer = finder.castView(view, R.id.ingredients_column_container, "field 'mIngredientsColumnContainer'");
    view = finder.findRequiredView(source, R.id.ingredients_column_left, "field 'mIngredientsColumnLeft'");
    target.mIngredientsColumnLeft = finder.castView(view, R.id.ingredients_column_left, "field 'mIngredientsColumnLeft'");
    view = finder.findRequiredView(source, R.id.ingredients_column_right, "field 'mIngredientsColumnRight'");
    target.mIngredientsColumnRight = finder.castView(view, R.id.ingredients_column_right, "field 'mIngredientsColumnRight'");
    view = finder.findRequiredView(source, R.id.ingredients_container, "field 'mIngredientsContainer'");
    target.mIngredientsContainer = view;
    view = finder.findRequiredView(source, R.id.other_recipes_container, "field 'mOtherRecipesContainer'");
    target.mOtherRecipesContainer = finder.castView(view, R.id.other_recipes_container, "field 'mOtherRecipesContainer'");
    view = finder.findRequiredView(source, R.id.other_recipes_columns, "field 'mOtherRecipesColumns'");
    target.mOtherRecipesColumns = finder.castView(view, R.id.other_recipes_columns, "field 'mOtherRecipesColumns'");
    view = finder.findRequiredView(source, R.id.other_recipes_label, "field 'mOtherRecipesLabel'");
    target.mOtherRecipesLabel = finder.castView(view, R.id.other_recipes_label, "field 'mOtherRecipesLabel'");
    // This id carries both a field and a click handler, so the description names both. The view is
    // stored first, and the listener is then attached to that same object.
    view = finder.findRequiredView(source, R.id.customer_notes_tv, "field 'mCustomerNotes' and method 'onCustomerNotesClick'");
    target.mCustomerNotes = finder.castView(view, R.id.customer_notes_tv, "field 'mCustomerNotes'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap runs the handler once. doClick is where the call to
    // the fragment's handler goes.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onCustomerNotesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comments_container, "field 'mCommentsContainer'");
    target.mCommentsContainer = view;
    view = finder.findRequiredView(source, R.id.comments_label, "field 'mCommentsLabel'");
    target.mCommentsLabel = finder.castView(view, R.id.comments_label, "field 'mCommentsLabel'");
    view = finder.findRequiredView(source, R.id.comment_writer_tv, "field 'mCommentWriterTv'");
    target.mCommentWriterTv = finder.castView(view, R.id.comment_writer_tv, "field 'mCommentWriterTv'");
    view = finder.findRequiredView(source, R.id.comment_data_tv, "field 'mCommentDataTv'");
    target.mCommentDataTv = finder.castView(view, R.id.comment_data_tv, "field 'mCommentDataTv'");
    view = finder.findRequiredView(source, R.id.comment_rating_iv, "field 'mCommentRatingIv'");
    target.mCommentRatingIv = finder.castView(view, R.id.comment_rating_iv, "field 'mCommentRatingIv'");
    view = finder.findRequiredView(source, R.id.comment_note_tv, "field 'mCommentNoteTv'");
    target.mCommentNoteTv = finder.castView(view, R.id.comment_note_tv, "field 'mCommentNoteTv'");
    view = finder.findRequiredView(source, R.id.difficulty_time_container, "field 'mDifficultyTimeContainer'");
    target.mDifficultyTimeContainer = view;
    view = finder.findRequiredView(source, R.id.add_rem_fav_iv, "field 'mAddRemFavIv'");
    target.mAddRemFavIv = finder.castView(view, R.id.add_rem_fav_iv, "field 'mAddRemFavIv'");
    view = finder.findRequiredView(source, R.id.add_rem_fav_tv, "field 'mAddRemFavTv'");
    target.mAddRemFavTv = finder.castView(view, R.id.add_rem_fav_tv, "field 'mAddRemFavTv'");
    // mSearchIngredientBtn is both stored and clickable. The fragment shows or hides it by
    // channel, and a tap calls onSearchInAllRecipesClick.
    view = finder.findRequiredView(source, R.id.search_ingredient_btn, "field 'mSearchIngredientBtn' and method 'onSearchInAllRecipesClick'");
    target.mSearchIngredientBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onSearchInAllRecipesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_rem_shopping_list_iv, "field 'mAddRemShoppingListIv'");
    target.mAddRemShoppingListIv = finder.castView(view, R.id.add_rem_shopping_list_iv, "field 'mAddRemShoppingListIv'");
    view = finder.findRequiredView(source, R.id.add_rem_shopping_list_tv, "field 'mAddRemShoppingListTv'");
    target.mAddRemShoppingListTv = finder.castView(view, R.id.add_rem_shopping_list_tv, "field 'mAddRemShoppingListTv'");
    // The print button is stored so the fragment can reveal it on KitKat and later; taps go to
    // onPrintClick.
    view = finder.findRequiredView(source, R.id.print_btn, "field 'mPrintBtn' and method 'onPrintClick'");
    target.mPrintBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onPrintClick();
      }
    });
    view = finder.findRequiredView(source, R.id.adv_infeed_container, "field 'mAdvInfeedContainer'");
    target.mAdvInfeedContainer = finder.castView(view, R.id.adv_infeed_container, "field 'mAdvInfeedContainer'");
    // From here on the views have handlers but no fields. The fragment never reads them, so they
    // are looked up only to attach listeners, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fav_button, "method 'onAddRemFavClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onAddRemFavClick();
      }
    });
    // comment_button and send_comment, below, both route to onAddCommentClick, so either one opens
    // the comment screen. Each view gets its own listener instance.
    view = finder.findRequiredView(source, R.id.comment_button, "method 'onAddCommentClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onAddCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_comment, "method 'onAddCommentClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onAddCommentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.more_comments_label, "method 'onMoreCommentsClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onMoreCommentsClick();
      }
    });
    // The shopping-list toggle has its own button; its icon and label are the separate
    // add_rem_shopping_list views bound above.
    view = finder.findRequiredView(source, R.id.add_to_shopping_list_button, "method 'onAddToShoppingListClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onAddToShoppingListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.more_other_recipes_label, "method 'onMoreOtherRecipesClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onMoreOtherRecipesClick();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment drops its references
   * to the view tree. The click listeners stay on the views and go away with the tree. Any
   * callback that reaches one of these fields afterwards sees null.
   */
  @Override public void unbind(T target)
  {
    target.mArticleImage = null;
    target.mScrollView = null;
    target.mTitle = null;
    target.mDifficultyIv = null;
    target.mCookingTimeTv = null;
    target.mNoteTv = null;
    target.mIntroductionContainer = null;
    target.mIntroductionLabel = null;
    target.mIntroductionTv = null;
    target.mTextsContainer = null;
    target.mIngredientsNoteTv = null;
    target.mIngredientsColumnContainer = null;
    target.mIngredientsColumnLeft = null;
    target.mIngredientsColumnRight = null;
    target.mIngredientsContainer = null;
    target.mOtherRecipesContainer = null;
    target.mOtherRecipesColumns = null;
    target.mOtherRecipesLabel = null;
    target.mCustomerNotes = null;
    target.mCommentsContainer = null;
    target.mCommentsLabel = null;
    target.mCommentWriterTv = null;
    target.mCommentDataTv = null;
    target.mCommentRatingIv = null;
    target.mCommentNoteTv = null;
    target.mDifficultyTimeContainer = null;
    target.mAddRemFavIv = null;
    target.mAddRemFavTv = null;
    target.mSearchIngredientBtn = null;
    target.mAddRemShoppingListIv = null;
    target.mAddRemShoppingListTv = null;
    target.mPrintBtn = null;
    target.mAdvInfeedContainer = null;
  }
}
