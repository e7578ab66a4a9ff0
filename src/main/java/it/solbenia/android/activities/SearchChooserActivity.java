/*
 * Overlay that lets the user pick one of three search kinds and returns the choice to the caller
 * as the result code FREE_SEARCH, INGREDIENTS_SEARCH or ADVANCED_SEARCH. The container bounces in
 * on a fresh start. Every tap, and the Back key, goes through onBackPressed, which plays a short
 * slide-out and closes the activity when the animation ends. mExitAnimationRunning makes the first
 * choice stick and keeps the exit from starting twice.
 */
package it.solbenia.android.activities;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import it.solbenia.android.R;
import it.zenvolio.handroix.activities.HdxBaseActivity;

public class SearchChooserActivity extends HdxBaseActivity {

    /**
     * Used as result codes through setResult. They differ from RESULT_OK (-1) and RESULT_CANCELED
     * (0), so the caller can tell a choice from a dismissal.
     */
    public static final int FREE_SEARCH = 1;
    public static final int INGREDIENTS_SEARCH = 2;
    public static final int ADVANCED_SEARCH = 3;

    @Bind(R.id.chooserContainer)
    RelativeLayout mChooserContainer;

    /**
     * Set once the exit animation starts and never reset, since the activity finishes afterwards.
     */
    boolean mExitAnimationRunning;
    /**
     * Set in onStop and cleared in onResume.
     */
    boolean mIsStopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chooser);

        ButterKnife.bind(this);

        // On recreation the container is already in place, so the entrance animation is not
        // replayed.
        if(savedInstanceState == null) {

            // Posted so the animation starts after the container has been laid out and has its
            // size.
            mChooserContainer.post(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.BounceInUp).duration(600).playOn(mChooserContainer);
                }
            });
        }
    }



    @OnClick(R.id.chooserBkg)
    public void clickOnBkg() {

        // No result is set here, so a background tap returns RESULT_CANCELED unless a choice was
        // already made.
        onBackPressed();
    }

    @OnClick(R.id.chooserItemFree)
    public void clickOnFree() {

        // The result must be set before onBackPressed, because the exit animation then finishes
        // the activity with this code. A tap during the exit animation keeps the first choice.
        if(!mExitAnimationRunning) setResult(FREE_SEARCH);
        onBackPressed();
    }

    @OnClick(R.id.chooserItemIngredients)
    public void clickOnIngredients() {

        if(!mExitAnimationRunning) setResult(INGREDIENTS_SEARCH);

        onBackPressed();
    }

    @OnClick(R.id.chooserItemAdvanced)
    public void clickOnAdvanced() {
        if(!mExitAnimationRunning) setResult(ADVANCED_SEARCH);

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back presses and taps during the 150 ms slide-out do not start it again.
        if(!mExitAnimationRunning) {
            mExitAnimationRunning = true;

            YoYo.with(Techniques.SlideOutDown)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs when the 150 ms slide-out ends; onAnimationCancel does nothing,
                            // so a cancelled animation does not close the activity.
                            closeActivity();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .duration(150)
                    .playOn(mChooserContainer);

        }
    }

    private void closeActivity() {
        // If the activity is already finishing or changing configuration, finish() is called
        // instead of the default back handling.
        if (!isFinishing() && !isChangingConfigurations()) {
            super.onBackPressed();
        }
        else finish();
    }

    /**
     * Passing 0, 0 removes the window transition, so only the slide-out animation is seen.
     */
    @Override
    public void onPause() {
        super.onPause();

        //disattiviamo l'animazione di transizione
        overridePendingTransition(0, 0);

    }

    @Override
    public void onResume() {
        super.onResume();

        mIsStopped = false;

    }

    @Override
    public void onStop() {
        super.onStop();

        mIsStopped = true;
    }
}
