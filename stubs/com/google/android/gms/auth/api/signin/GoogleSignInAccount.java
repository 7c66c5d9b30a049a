/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. No Google account or
 * Firebase server can be reached, so no sign-in ever succeeds: the sign-in intent opens the system
 * accounts screen and every result comes back unsuccessful. Member names are the ones the app calls.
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
    public String a() {
        return id;
    }

    /** The id token. */
    public String b() {
        return idToken;
    }
}
