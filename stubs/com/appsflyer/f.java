/*
 * Stand-in for the AppsFlyer SDK's launch tracker, which is not rebuilt here: it logs the launch.
 * The class and member names are the ones the app calls.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    /** Reports an app launch with the developer key. */
    public void a(Context context, String devKey) {
        Log.d(AppsFlyerLib.TAG, "launch tracked");
    }
}
