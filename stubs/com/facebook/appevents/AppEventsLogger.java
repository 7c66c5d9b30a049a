/*
 * Stand-in for the Facebook SDK's app event logger, which is not rebuilt here: it logs each event.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        // This stub only logs the event; the SDK uploads events to Facebook.
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }
}
