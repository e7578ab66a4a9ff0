/*
 * Bottom chooser offering to delete or edit one shopping-list item. The item comes from the
 * intent, its description is shown as the title and the panel bounces in. Delete and edit set the
 * result to DELETE or EDIT with the item as extra, then go back. Going back plays a slide-out and
 * finishes only when that animation ends. onPause turns off the window transition.
 */
package it.solbenia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import it.solbenia.android.R;
import it.solbenia.android.models.ShoppingList;
import it.zenvolio.handroix.activities.HdxBaseActivity;

public class DeleteModifyChooserActivity extends HdxBaseActivity {
    //----------------------------------------------------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------------------------------------------------

    public static final int DELETE = 1;
    /**
     * Used as result codes in setResult. DELETE equals Activity.RESULT_FIRST_USER, so neither
     * value clashes with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int EDIT = 2;
    public static final String ITEM_KEY = "item_key";

    //----------------------------------------------------------------------------------------------
    // STATIC
    //----------------------------------------------------------------------------------------------

    private static final String TAG = DeleteModifyChooserActivity.class.getSimpleName();

    //----------------------------------------------------------------------------------------------
    // MEMBERS
    //----------------------------------------------------------------------------------------------

    @Bind(R.id.cnt_modifica)
    View mViewModifica;

    @Bind(R.id.chooserContainer)
    RelativeLayout mChooserContainer;

    @Bind(R.id.chooserTitle)
    TextView mChooserTitle;

    /**
     * Read from the intent in onCreate and returned unchanged as the result extra.
     */
    private ShoppingList mShoppingList;

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_modify_chooser);
        // Must follow setContentView, because the views to bind only exist from then on.
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            // Posted so the animation starts after layout. Skipped on recreation so the bounce
            // does not replay.
            mChooserContainer.post(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.BounceInUp)
                            .duration(600)
                            .playOn(mChooserContainer);
                }
            });
        }

        // The extra must be present, since its fields are read on the next line.
        mShoppingList = (ShoppingList) getIntent().getSerializableExtra(ITEM_KEY);
        mChooserTitle.setText(mShoppingList.descArticolo);

        Log.i(TAG, "onCreate: " + mShoppingList.idUnita);

        // idUnita is a boxed Integer, so the null check comes before the == comparison, which
        // would otherwise throw on unboxing. The edit option is hidden for ingredients and for
        // that unit id.
        if (mShoppingList.isIngrediente() ||
                (mShoppingList.idUnita != null && mShoppingList.idUnita == 485)) {
            mViewModifica.setVisibility(View.GONE);
        }
    }

    //----------------------------------------------------------------------------------------------
    // CLICK
    //----------------------------------------------------------------------------------------------

    @OnClick(R.id.chooserBkg)
    public void clickOnBkg() {
        // Leaves without setResult, so the caller receives RESULT_CANCELED and no item.
        onBackPressed();
    }

    @OnClick(R.id.chooser_delete)
    public void clickOnDelete() {
        // The result is set before going back so it is already in place when the activity
        // finishes.
        result(DELETE);
        onBackPressed();
    }

    @OnClick(R.id.chooser_edit)
    public void clickOnEdit() {
        result(EDIT);
        onBackPressed();
    }

    private void result(int res) {
        Intent output = new Intent();
        output.putExtra(ITEM_KEY, mShoppingList);
        setResult(res, output);
    }

    //----------------------------------------------------------------------------------------------
    // EXIT ANIMATION
    //----------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Closing waits for a 150 ms slide-out of the panel. Only onAnimationEnd acts, by
        // finishing the activity.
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

    private void closeActivity() {
        // Calls the base onBackPressed directly, because calling the overridden one would start
        // the animation again.
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the window transition when leaving, so the slide-out is the only visible exit.
        overridePendingTransition(0, 0);
    }
}
