/*
 * Stand-in for the app's logging library, which no registry serves: one logger for every call site,
 * writing through android.util.Log. Only the members that the app calls.
 */
package com.util.log;

import android.util.Log;

public final class AppLogger {
    private static final String TAG = "Horoscope";
    private static boolean debugEnabled = true;

    private AppLogger() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    private static void write(int priority, String tag, String msg) {
        if (priority < Log.INFO && !debugEnabled) {
            return;
        }
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
    public static void d(Object msg) { write(Log.DEBUG, null, String.valueOf(msg)); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void i(String msg) { write(Log.INFO, null, msg); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, msg); }
    public static void w(String msg) { write(Log.WARN, null, msg); }
    public static void e(String msg) { write(Log.ERROR, null, msg); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void logException(Throwable t) { write(Log.ERROR, null, Log.getStackTraceString(t)); }

    /** Logs the name of the method that called it. */
    public static void logMethod() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        write(Log.DEBUG, null, trace.length > 1 ? trace[1].getClassName() + "." + trace[1].getMethodName() : "?");
    }
}
