/*
 * Shows a chooser over the current screen, titled with the favourite article or category it
 * receives, and reports the user's pick as the activity result code. Tapping the background,
 * delete or edit all go through onBackPressed, which plays the slide-out and finishes only when it
 * ends, so whatever result was set before is delivered as the activity closes. onPause turns off
 * the window transition, so only the view animations are seen.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import it.solbenia.android.R;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.FavouriteCategory;
import it.zenvolio.handroix.activities.HdxBaseActivity;

import java.io.Serializable;

/**
 * Overlay chooser for a favourite article or category, passed under FAV_CAT_ART_KEY. It returns
 * DELETE or EDIT as the result code.
 */
public class EditFavouritesChooserActivity extends HdxBaseActivity {

    /**
     * Result codes for the caller's onActivityResult; back or a tap on the background leaves the
     * result unset.
     */
    public static final int DELETE = 1;
    public static final int EDIT = 2;
    public static final String FAV_CAT_ART_KEY = "fav_cat_art_key";

    private View mChooserContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_modify_chooser);
        mChooserContainer = findViewById(R.id.chooserContainer);

        // The bounce-in runs only on first creation; post defers it to the view's message queue,
        // after the activity has finished setting up its views.
        if (savedInstanceState == null) {
            mChooserContainer.post(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.BounceInUp)
                            .duration(600)
                            .playOn(mChooserContainer);
                }
            });
        }

        Serializable item = getIntent().getSerializableExtra(FAV_CAT_ART_KEY);
        TextView chooserTitle = (TextView) findViewById(R.id.chooserTitle);
        // Any extra that is not an Article is read as a FavouriteCategory.
        if (item instanceof Article) {
            chooserTitle.setText(((Article) item).titolo);
        } else {
            chooserTitle.setText(((FavouriteCategory) item).nomeCategoria);
        }

        findViewById(R.id.chooserBkg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.chooser_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before onBackPressed, because the activity finishes after
                // the animation and delivers the result set at that moment.
                setResult(DELETE);
                onBackPressed();
            }
        });
        findViewById(R.id.chooser_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(EDIT);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back plays a 150 ms slide-out, and the activity closes only when the animation ends.
        YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                closeActivity();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).duration(150).playOn(mChooserContainer);
    }

    /**
     * Calls the superclass back handling directly, so the animated override is not run again and
     * no second slide-out starts.
     */
    private void closeActivity() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero for both resources means no enter or exit window animation.
        overridePendingTransition(0, 0);
    }
}
