/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
 */
package com.google.android.gms.tasks;

/** A finished task. */
public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /** Whether it succeeded. */
    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs the listener inline; the real Task posts it to the main thread.
        listener.onComplete(this);
        return this;
    }

    @Override
    public String toString() {
        return successful ? "Task succeeded" : "Task failed";
    }
}
