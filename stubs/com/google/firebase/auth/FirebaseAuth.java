/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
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
    private FirebaseUser user;

    /** The instance. */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** Adds a listener, which hears the current state at once. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        // Fires inline; the real listener is called later on the main thread.
        listener.onAuthStateChanged(this);
    }

    /** Removes a listener. */
    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Signs out. */
    public void signOut() {
        user = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }

    /** Signs in the user of a Google id token. */
    public Task signInWithCredential(AuthCredential credential) {
        // Completes at once; the real call verifies the token with the server asynchronously.
        if (credential.idToken == null) {
            return new Task(false);
        }
        user = new FirebaseUser(credential.idToken.replace("token-", ""));
        notifyListeners();
        return new Task(true);
    }
}
