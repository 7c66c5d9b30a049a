/*
 * Stand-in for the Bugly crash reporter, which is not rebuilt here: reported exceptions are logged.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d(TAG, "initialized");
    }

    /**
     * Only logs; the real reporter uploads the exception.
     */
    public static void postCatchedException(Throwable thrown) {
        Log.w(TAG, "caught exception", thrown);
    }
}
