package com.renvozo.puff.log;

/**
 * Receives the upload SDK's log lines in place of logcat once set with PLog.settingLogger.
 */
public interface PuffLog {
    void println(int priority, String tag, String msg);
}
