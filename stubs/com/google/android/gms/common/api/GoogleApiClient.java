/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. No Google account or
 * Firebase server can be reached, so no sign-in ever succeeds: the sign-in intent opens the system
 * accounts screen and every result comes back unsuccessful. Member names are the ones the app calls.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private boolean connected;

    /** Whether it is connected. */
    public boolean i() {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity) {
        connected = false;
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(FragmentActivity activity) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** Builds the client, connected. */
        public GoogleApiClient b() {
            GoogleApiClient client = new GoogleApiClient();
            client.connected = true;
            if (callbacks != null) {
                callbacks.onConnected(null);
            }
            return client;
        }
    }
}
