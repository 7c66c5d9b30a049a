/*
 * Stand-in for the Facebook core SDK's set-up calls, which are not rebuilt here: it keeps what it is
 * given and logs it. Member names are the ones the app calls.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static Context applicationContext;
    /**
     * Nothing reads debugEnabled or behaviors here, so unlike the SDK they turn on no extra
     * logging.
     */
    private static boolean debugEnabled;

    private FacebookSdk() {
    }

    /** Initialises the SDK with the application's context. */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.d("FacebookSdk", "initialized");
    }

    /** Turns the SDK's debug logging on or off. */
    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /** Adds a logging behaviour. */
    public static void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }
}
