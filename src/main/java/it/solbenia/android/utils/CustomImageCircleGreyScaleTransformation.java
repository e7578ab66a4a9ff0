/*
 * Circle crop that changes only the paint: the base transform calls createPaint and then adds the
 * shader and anti-aliasing to it.
 */
package it.solbenia.android.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Circle crop as CustomImageCircleTransformation, drawn in grey (saturation 0).
 */
public class CustomImageCircleGreyScaleTransformation extends CustomImageCircleTransformation {

    @Override
    protected Paint createPaint() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey value.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        return paint;
    }

    @Override
    public String key() {
        // This key differs from the base class's "circle", so Picasso keeps the grey and colour
        // results of one image apart in its cache.
        return "circle_grey";
    }
}
