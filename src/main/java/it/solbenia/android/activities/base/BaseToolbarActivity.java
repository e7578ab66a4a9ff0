package it.solbenia.android.activities.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import it.solbenia.android.R;
import it.solbenia.android.events.UpdateDbFinishedEvent;
import it.solbenia.android.fragments.MenuFragment;
import it.zenvolio.handroix.providers.HdxBusProvider;

/**
 * Activity with a toolbar as action bar, so the menus of subclasses show in it. On tablets the side
 * menu is shown beside the content. It answers the database update results for every toolbar screen.
 */
public class BaseToolbarActivity extends BaseActivity {

    protected Toolbar mToolBar;
    /**
     * Holds the toolbar; views added here (e.g. search tabs) show right below it.
     */
    public ViewGroup mToolBarContainerInside;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolBarContainerInside = (ViewGroup) findViewById(R.id.toolbar_container_inside);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        if (isTablet) {
            findViewById(R.id.side_menu_frame).setVisibility(View.VISIBLE);
            // After recreation the fragment manager restores the menu.
            if (savedInstanceState == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.side_menu_frame, MenuFragment.newInstance())
                        .commit();
            }
        }
    }

    public void setDefaultToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Shows the logo in place of the title.
     */
    public void setLogo(int resId) {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolBar.setLogo(resId);
    }

    @Override
    public void onDbUpdateSuccess() {
        dbUpdateFinished(R.string.db_update_success);
    }

    @Override
    public void onDbUpdateFail() {
        dbUpdateFinished(R.string.db_update_fail);
    }

    @Override
    public void onNotEnoughSpaceFail() {
        dbUpdateFinished(R.string.db_update_not_enough_space);
    }

    @Override
    public void onDbUpdateNoChanges() {
        dbUpdateFinished(R.string.db_update_no_changes);
    }

    private void dbUpdateFinished(int messageResId) {
        hideLoading();
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
        HdxBusProvider.getBus().post(new UpdateDbFinishedEvent());
    }
}
