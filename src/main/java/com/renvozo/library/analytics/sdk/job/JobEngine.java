package com.renvozo.library.analytics.sdk.job;

import com.renvozo.library.analytics.base.job.JobScheduler;

/**
 * The scheduler on which the SDK records events and runs its tracking jobs.
 */
public final class JobEngine {

    private static final JobScheduler SCHEDULER = new JobScheduler("Teemo-EventJob");

    private JobEngine() {
    }

    public static JobScheduler scheduler() {
        return SCHEDULER;
    }
}
