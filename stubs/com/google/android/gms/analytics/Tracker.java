/*
 * Stand-in for a Google Analytics tracker: it logs each hit with the screen name it carries. Member
 * names are the ones the app calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private double sampleRate = 100d;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Exception reporting on or off. */
    public void enableExceptionReporting(boolean enabled) {
    }

    /** Advertising id collection on or off. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /** Automatic activity tracking on or off. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    /** The screen name sent with later hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Only logs the hit, whatever the sample rate; the real tracker dispatches it to Google
     * Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.d("GA", trackingId + " (" + sampleRate + "%) " + screenName + " " + hit);
    }
}
