/*
 * Shows the first character of an Article's titolo as the section label that the fast scroller's
 * title indicator displays. The constructors only pass their arguments to the base class.
 */
package it.solbenia.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import it.solbenia.android.models.Article;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class IngredientsSectionTitleIndicator extends SectionTitleIndicator<Article> {

    public IngredientsSectionTitleIndicator(Context context){
        super(context);
    }

    public IngredientsSectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IngredientsSectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(Article ingredient) {
        // An empty titolo makes charAt(0) throw, so every Article given here needs at least one
        // character.
        setTitleText(ingredient.titolo.charAt(0) + "");
    }
}
