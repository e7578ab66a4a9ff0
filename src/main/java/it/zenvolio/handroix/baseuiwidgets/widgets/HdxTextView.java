/*
 * In the constructor, reads an asset path from the customFont XML attribute and sets that
 * typeface. Typefaces sit in a static map keyed by path that every instance shares, so each path
 * is loaded from assets only on first use.
 */
package it.zenvolio.handroix.baseuiwidgets.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView drawn with the asset font whose path its customFont attribute gives. Each font file is
 * loaded once.
 */
public class HdxTextView extends TextView {

    /**
     * Lives as long as the process and is never cleared. Keys are the paths exactly as written in
     * the attribute.
     */
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public HdxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HdxTextView);
        String font = a.getString(R.styleable.HdxTextView_customFont);
        // The font string has already been read out, so the TypedArray can go back to the pool
        // here.
        a.recycle();
        // Without the attribute, the view keeps the typeface from its style or the default one.
        if (font != null) {
            setTypeface(loadTypeface(context, font));
        }
    }

    private static Typeface loadTypeface(Context context, String font) {
        Typeface typeface = sTypefaces.get(font);
        // On the first request for a path the file is loaded. Later requests for that path get the
        // same Typeface object back.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
            sTypefaces.put(font, typeface);
        }
        return typeface;
    }
}
