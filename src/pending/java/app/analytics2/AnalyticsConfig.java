package app.analytics2;

import com.nordadex.konnect.analytics.core.c_2;
import com.nordadex.konnect.logger.Logger;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AnalyticsConfig {
    public final Logger.b_2 logger;
    public boolean enabled;
    public List<? extends c_2> trackers;

    /**
     * Starts with an empty tracker list and enabled left false.
     */
    public AnalyticsConfig() {
        this.logger = Logger.d;
        this.trackers = CollectionsKt.emptyList();
    }
}
