/*
 * Stand-in for the leak watcher, which is not rebuilt here. It runs no analysis process of its own, so
 * the app is never in it.
 */
package com.leakwatch.core;

import android.app.Application;

public final class LeakWatcher {
    private LeakWatcher() {
    }

    public static boolean isInWatcherProcess(Application application) {
        return false;
    }

    public static WatcherHandle install(Application application) {
        return new WatcherHandle();
    }
}
