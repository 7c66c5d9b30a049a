/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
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
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /** The status. */
    public Object getStatus() {
        return status;
    }

    /** Whether sign-in succeeded. */
    public boolean isSuccess() {
        return account != null;
    }
}
