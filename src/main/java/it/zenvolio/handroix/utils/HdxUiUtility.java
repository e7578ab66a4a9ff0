/*
 * Static helpers that read colours, drawables, screen width and density from the given context's
 * resources.
 */
package it.zenvolio.handroix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public class HdxUiUtility {

    public static int getScreenWidth(Context context) {
        // Pixel width of the current display metrics, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getColor(Context context, int colorResId) {
        // ContextCompat uses the theme-aware call on API levels that have it and the older
        // resource call below them.
        return ContextCompat.getColor(context, colorResId);
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public static int fromDptoPx(Context context, float dp) {
        // dp times density, truncated by the cast. For example, 16 dp at density 2.0 gives 32 px,
        // and 1.5 dp at density 1.5 gives 2.25, so 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
