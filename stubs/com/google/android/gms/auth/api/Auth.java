/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    /** The sign-in API. */
    public static final Api GOOGLE_SIGN_IN_API = new Api();
    /** The sign-in calls. */
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        /** The sign-in screen. */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        /** Signed in when the screen returned the account, cancelled otherwise. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return SignInHubActivity.result(data);
        }
    }
}
