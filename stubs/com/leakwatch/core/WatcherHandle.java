/*
 * Stand-in for the leak watcher's handle, which is not rebuilt here: it holds nothing.
 */
package com.leakwatch.core;

public class WatcherHandle {
}
