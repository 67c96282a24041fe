/*
 * Holds analytics settings: a logger fixed to Logger.DEFAULT, an enabled flag that starts false,
 * and a replaceable list of AnalyticsSink trackers that starts empty.
 */
package app.analytics2;

import com.nordadex.konnect.analytics.core.AnalyticsSink;
import com.nordadex.konnect.logger.Logger;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AnalyticsConfig {
    public final Logger.DefaultLogger logger;
    public boolean enabled;
    public List<? extends AnalyticsSink> trackers;

    public AnalyticsConfig() {
        this.logger = Logger.DEFAULT;
        this.trackers = CollectionsKt.emptyList();
    }
}
