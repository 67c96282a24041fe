package com.renvozo.library.analytics.base.job;

/**
 * The scheduler of the SDK's base modules (gid, storage, log files).
 */
public final class DefaultJobEngine {

    private static final JobScheduler SCHEDULER = new JobScheduler("Teemo-BaseJob");

    private DefaultJobEngine() {
    }

    public static JobScheduler scheduler() {
        return SCHEDULER;
    }
}
