package com.renvozo.library.analytics.base.logging;

/**
 * A log sink of the base library: receives every record and keeps those at or above its level.
 */
public interface Logger {

    void print(int level, String tag, String msg);

    int getLevel();
}
