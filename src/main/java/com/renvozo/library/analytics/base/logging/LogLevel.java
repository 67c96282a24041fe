package com.renvozo.library.analytics.base.logging;

/**
 * The analytics SDK's log levels for the console and the log file, lowest first; OFF logs nothing.
 */
public enum LogLevel {
    ERROR,
    OFF
}
