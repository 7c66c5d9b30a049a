/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. The stand-in holds one
 * Google account: the sign-in screen offers it, and the user continues (signed in) or backs out
 * (cancelled); Firebase then signs that account in. Member names are the ones the app calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The default options. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    private final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        /** Requests an id token for the server client id. */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** Requests the e-mail address. */
        public Builder requestEmail() {
            return this;
        }

        /** Requests the profile. */
        public Builder requestProfile() {
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
