package it.zenvolio.handroix.providers;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The one Picasso instance of the app.
 */
public class HdxPicassoProvider {

    public static Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }
}
