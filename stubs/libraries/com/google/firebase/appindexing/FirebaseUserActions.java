// Stand-in for Firebase App Indexing (com.google.firebase.appindexing), not served here: keeps the
// started user actions until they are ended.
package com.google.firebase.appindexing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {

    private static final String TAG = "FirebaseUserActions";
    private static FirebaseUserActions sInstance;

    private final List<Action> mStarted = new ArrayList<>();

    public static synchronized FirebaseUserActions getInstance() {
        if (sInstance == null) sInstance = new FirebaseUserActions();
        return sInstance;
    }

    public synchronized void start(Action action) {
        mStarted.add(action);
        Log.d(TAG, "start " + action);
    }

    public synchronized void end(Action action) {
        mStarted.remove(action);
        Log.d(TAG, "end " + action);
    }
}
