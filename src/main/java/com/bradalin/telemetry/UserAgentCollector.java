package com.bradalin.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.analytics.sdk.content.TeemoContext;

/**
 * State of one user-agent collection run (CollectTask): the attempts left and whether the
 * collector service is bound. Whether a first collection was ever recorded is kept on disk.
 */
public final class UserAgentCollector {

    private static final String PREFS = "teemo_user_agent";

    private static final String KEY_COLLECTED = "collected";

    /** Attempts left; CollectTask stops rescheduling at zero. */
    public volatile int retryCount;

    /** Set once the collector service has been bound, so it is bound at most once. */
    public volatile boolean bound;

    public UserAgentCollector(int retryCount) {
        this.retryCount = retryCount;
    }

    /** Whether a user agent was collected before; false while the analytics SDK is not set up. */
    public static boolean isCollectEnabled() {
        TeemoContext context = TeemoContext.instance();
        Context c = context == null ? null : context.getContext();
        return c != null && prefs(c).getBoolean(KEY_COLLECTED, false);
    }

    /** Records that a user agent has been collected. */
    public static void markCollected(Context context) {
        prefs(context).edit().putBoolean(KEY_COLLECTED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
