/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. No Google account or
 * Firebase server can be reached, so no sign-in ever succeeds: the sign-in intent opens the system
 * accounts screen and every result comes back unsuccessful. Member names are the ones the app calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final String status;

    public GoogleSignInResult(GoogleSignInAccount account, String status) {
        this.account = account;
        this.status = status;
    }

    /** The signed-in account, or null. */
    public GoogleSignInAccount a() {
        return account;
    }

    /** The status. */
    public Object b() {
        return status;
    }

    /** Whether sign-in succeeded. */
    public boolean c() {
        return account != null;
    }
}
