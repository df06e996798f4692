/*
 * Stand-in for the Facebook SDK's LoggingBehavior (com.facebook.LoggingBehavior): the kinds of
 * SDK logging a caller can switch on.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS,
}
