package it.solbenia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.host.AppHost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens, shared by the recipe-action and favourites tests. */
class Steps {

    final AppHost host = new AppHost();
    private Intent request;

    static List<String> texts(View view) {
        return AppHost.visibleTexts(view);
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View screen(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Clicks, then lets the main looper run what the click posted. */
    void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the list under root shows a row with this text, and returns the row. */
    View row(View root, String text) {
        RecyclerView list = root.findViewById(R.id.grid_rv);
        View[] found = new View[1];
        host.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        }, 5000);
        assertNotNull(text + " not in " + texts(list), found[0]);
        return found[0];
    }

    /** Opens the recipe's detail as a list row does. */
    ArticleDetailActivity openDetail(int idArticolo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE, SolbeniaApplication.getOrmHelper().getArticleById(idArticolo));
        ArticleDetailActivity detail = (ArticleDetailActivity) host.start(intent).get();
        assertTrue(host.runUntil(() -> detail.findViewById(R.id.title_tv) != null, 10000));
        return detail;
    }

    /** Starts the screen the caller asked to start for a result. */
    Activity startRequested(Activity caller) {
        request = shadowOf(caller).getNextStartedActivityForResult().intent;
        return host.start(request).get();
    }

    /** Waits until that screen finishes and hands its result back to the caller. */
    void returnResult(Activity caller, Activity started) {
        assertTrue(host.runUntil(started::isFinishing, 5000));
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }
}
