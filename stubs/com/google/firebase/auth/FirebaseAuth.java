package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Authentication (not served by any registry): anonymous sign-in kept in the
 * app's process. Results come back through play-services-tasks, so listeners run on the main thread.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Test hook: forgets the signed-in user, as on a fresh install. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    /** Signs in as a new anonymous user, or keeps the anonymous user already signed in. */
    public Task<AuthResult> signInAnonymously() {
        // The uid is made locally and kept only in memory; Firebase signs in over the network and
        // keeps the user across restarts.
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's id, null before sign-in. */
    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }
}
