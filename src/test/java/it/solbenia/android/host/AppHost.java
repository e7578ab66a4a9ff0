package it.solbenia.android.host;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.octo.android.robospice.SpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.solbenia.android.db.OrmHelper;
import it.solbenia.android.db.OrmHelperFavourites;
import it.zenvolio.handroix.network.services.LocalSpiceService;
import it.zenvolio.handroix.network.services.UncachedSpiceService;
import stubserver.RecipeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the part of Android that Robolectric leaves to its host: it binds the app's RoboSpice
 * services when the app binds them, runs the services the app starts, and lets time pass on the
 * main looper. It holds no app logic.
 */
public class AppHost {

    /** The broadcast with which the app's UpdateDbService reports the end of an update. */
    public static final String UPDATE_ACTION = "it.solbenia.android.UpdateDownloadReceiver";

    private static RecipeServer sServer;
    private static int sPort;
    private static final List<Service> sServices = new ArrayList<>();

    private final Application mApp;

    public AppHost() {
        mApp = RuntimeEnvironment.getApplication();
        endPreviousProcess();
        startServer();
        // Each test is a new process: the database helpers and click state of the one before are gone.
        try {
            for (Class<?> helper : Arrays.asList(OrmHelper.class, OrmHelperFavourites.class)) {
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Class<? extends Service> service : Arrays.asList(LocalSpiceService.class, UncachedSpiceService.class)) {
            Service instance = Robolectric.setupService(service);
            sServices.add(instance);
            Intent intent = new Intent(mApp, service);
            shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(mApp, service), instance.onBind(intent));
        }
    }

    /**
     * The test before ran in another process: the requests its services still run end first, and
     * what they post to the main looper, which this test shares, is dropped.
     */
    private static void endPreviousProcess() {
        try {
            Field pending = SpiceService.class.getDeclaredField("currentPendingRequestCount");
            pending.setAccessible(true);
            long end = System.currentTimeMillis() + 10000;
            for (Service service : sServices) {
                while (pending.getInt(service) > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        sServices.clear();
        shadowOf(Looper.getMainLooper().getQueue()).reset();
    }

    /** Starts the server stand-in, on the same port each time in a process, and points the app at it. */
    public static synchronized RecipeServer startServer() {
        if (sServer == null) {
            try {
                sServer = RecipeServer.start(sPort);
                sPort = sServer.port();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("solbenia.endpoint", sServer.url());
        return sServer;
    }

    /** Closes the server's port until the next test opens it again, as if the device were offline. */
    public void goOffline() {
        sServer.stop();
        sServer = null;
    }

    /** Launches the manifest's launcher activity, as the home screen would. */
    public ActivityController<Activity> launch() {
        Intent main = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return start(main);
    }

    /** Starts the activity that the intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public ActivityController<Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent);
            controller.setup();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs every service the app has asked to start since the last call. */
    @SuppressWarnings("unchecked")
    public void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) type, intent)
                            .create().handleIntent();
                } else {
                    Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app run (main looper, started services, background threads) until done holds. */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Launches the app and lets it run until its first database update has finished. */
    public ActivityController<Activity> launchAndUpdate() {
        ActivityController<Activity> home = launch();
        if (!runUntil(() -> broadcastSent(UPDATE_ACTION), 60000)) {
            throw new IllegalStateException("the database update did not finish");
        }
        runFor(300);
        return home;
    }

    /** Lets the app run for the given time. */
    public void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    /** True once a broadcast with this action has been sent. */
    public boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The texts a person sees in the view tree, in screen order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
