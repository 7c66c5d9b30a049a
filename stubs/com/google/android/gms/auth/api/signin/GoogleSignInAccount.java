/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    /** The account id. */
    public String getId() {
        return id;
    }

    /** The id token. */
    public String getIdToken() {
        return idToken;
    }
}
