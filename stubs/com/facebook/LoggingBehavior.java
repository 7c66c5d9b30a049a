/*
 * Stand-in for the Facebook core SDK's logging behaviours: only the one the app names.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
