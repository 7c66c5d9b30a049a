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

    public static void d(String msg) { write(Log.DEBUG, null, msg); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void debug(String msg) { write(Log.DEBUG, null, msg); }
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void logDebug(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void verbose(String tag, String msg) { write(Log.VERBOSE, tag, msg); }
    public static void log(Object msg) { write(Log.DEBUG, null, String.valueOf(msg)); }
    public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void logWithTag(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void logTagged(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void logMessage(String msg) { write(Log.DEBUG, null, msg); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, msg); }
    public static void info(String msg) { write(Log.INFO, null, msg); }
    public static void info(String tag, String msg) { write(Log.INFO, tag, msg); }
    public static void warn(String msg) { write(Log.WARN, null, msg); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void error(String msg) { write(Log.ERROR, null, msg); }
    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void logError(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void logFailure(String tag, String msg) { write(Log.ERROR, tag, msg); }
    public static void logException(Throwable t) { write(Log.ERROR, null, Log.getStackTraceString(t)); }

    /** Logs the name of the method that called it. */
    public static void logMethod() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        write(Log.DEBUG, null, trace.length > 1 ? trace[1].getClassName() + "." + trace[1].getMethodName() : "?");
    }

    // Short names that some call sites use.
    public static void a(String msg) { write(Log.DEBUG, null, msg); }
    public static void a(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void b(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void d(Throwable t) { logException(t); }
}
