/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. No Google account or
 * Firebase server can be reached, so no sign-in ever succeeds: the sign-in intent opens the system
 * accounts screen and every result comes back unsuccessful. Member names are the ones the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();

    /** The instance. */
    public static FirebaseAuth a() {
        return INSTANCE;
    }

    /** The signed-in user: never one here. */
    public FirebaseUser b() {
        return null;
    }

    /** Adds a listener, which hears the current state at once. */
    public void a(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    /** Removes a listener. */
    public void b(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Signs out. */
    public void d() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }

    /** No Firebase server can be reached, so the sign-in fails. */
    public Task signInWithCredential(AuthCredential credential) {
        return new Task(false);
    }
}
