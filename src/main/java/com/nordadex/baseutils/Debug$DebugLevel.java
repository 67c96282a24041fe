/*
 * Log levels ranked by declaration order, from NONE lowest to VERBOSE highest.
 */
package com.nordadex.baseutils;

public enum Debug$DebugLevel {
    /**
     * 日志等级定义：NONE < ERROR < WARNING < INFO < DEBUG < VERBOSE
     */
    NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE;

    private static Debug$DebugLevel ALL = VERBOSE;

    public final boolean isSameOrLessThan(Debug$DebugLevel level) {
        // Ordinal comparison: true when this level is at or above the argument, e.g. DEBUG against
        // INFO gives true.
        if (this.compareTo(level) >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
