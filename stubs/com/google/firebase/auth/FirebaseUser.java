/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The user id. */
    public String getUid() {
        return uid;
    }
}
