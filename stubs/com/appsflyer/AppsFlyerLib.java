/*
 * Stand-in for the AppsFlyer attribution SDK, which is not rebuilt here: it accepts the calls the app
 * makes and logs them. Member names are the ones the app calls.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** A secondary key the app hands over before tracking starts. */
    public void a(String key) {
        Log.d(TAG, "key set");
    }

    /** The customer user id. */
    public void setCustomerUserId(String customerUserId) {
        Log.d(TAG, "customer user id " + customerUserId);
    }

    /** Starts tracking for the application with the developer key. */
    public void startTracking(Application application, String devKey) {
        // Only logs. The real SDK starts reporting installs and sessions to AppsFlyer's servers.
        Log.d(TAG, "tracking started");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.d(TAG, "event " + eventName + " " + values);
    }
}
