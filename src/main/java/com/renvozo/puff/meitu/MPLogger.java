/*
 * Adapts PuffLog output to a shared DebugLogger. Constructing an MPLogger sets that logger's
 * config to LogConfig.debug. println then sends debug, error and warn messages to the DebugLogger,
 * and sends info and verbose messages straight to android.util.Log.
 */
package com.renvozo.puff.meitu;

import android.util.Log;

import com.renvozo.puff.log.PuffLog;

import logging.DebugLogger;
import logging.LogConfig;

public class MPLogger implements PuffLog {
    /**
     * One DebugLogger is shared by every MPLogger instance, and each construction sets its config
     * to LogConfig.debug again.
     */
    public static final DebugLogger DOGGY = new DebugLogger();

    public MPLogger() {
        if (DOGGY != null) {
            DOGGY.config = LogConfig.debug;
        }
    }

    @Override
    public void println(int level, String tag, String msg) {
        // Levels other than the five handled here, such as Log.ASSERT, match no case and are
        // dropped without output.
        switch (level) {
            case Log.DEBUG:
                DOGGY.debug(tag, msg, null);
                break;
            case Log.ERROR:
                DOGGY.error(tag, msg, null);
                break;
            case Log.INFO:
                // A null message is replaced with "noMsg" so the Android log always gets text.
                if (msg == null) {
                    msg = "noMsg";
                }
                // verbose and info are only printed while a log config is set
                if (DOGGY.config != null) {
                    Log.i(tag, msg);
                }
                break;
            case Log.VERBOSE:
                if (msg == null) {
                    msg = "noMsg";
                }
                if (DOGGY.config != null) {
                    Log.v(tag, msg);
                }
                break;
            case Log.WARN:
                DOGGY.warn(tag, msg, null);
                break;
        }
    }
}
