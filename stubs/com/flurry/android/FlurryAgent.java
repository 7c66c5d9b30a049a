/*
 * Stand-in for the Flurry analytics SDK, which is not rebuilt here: the builder starts a session that
 * calls the listener back, and events are logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, eventId + " " + parameters);
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, as are the options below.
         */
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withPulseEnabled(boolean enabled) {
            return this;
        }

        /** Starts the session; the listener hears of it. */
        public void build(Context context, String apiKey) {
            // Context and key are unused here; the SDK opens its session with Flurry under that
            // key.
            Log.d(TAG, "session started");
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
