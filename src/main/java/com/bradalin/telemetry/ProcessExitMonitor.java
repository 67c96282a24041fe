package com.bradalin.telemetry;

/**
 * Guards the app-exit extra info file (tm_f_ex_app_i) that is reported with the next process
 * exit: writers lock on this class.
 */
public final class ProcessExitMonitor {

    private ProcessExitMonitor() {
    }
}
