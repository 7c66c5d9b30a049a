/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. No Google account or
 * Firebase server can be reached, so no sign-in ever succeeds: the sign-in intent opens the system
 * accounts screen and every result comes back unsuccessful. Member names are the ones the app calls.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    /** The sign-in API. */
    public static final Api f = new Api();
    /** The sign-in calls. */
    public static final SignInApi k = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {
        /** The sign-in screen: here the system accounts screen. */
        public Intent a(GoogleApiClient client) {
            return new Intent(Settings.ACTION_ADD_ACCOUNT);
        }

        /** No account can be signed in here, so the result is unsuccessful. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, "SIGN_IN_FAILED");
        }
    }
}
