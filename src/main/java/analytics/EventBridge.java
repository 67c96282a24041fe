/*
 * Registers an AllowedEventListener on the given measurement source and holds the publisher and
 * allowed-name set that the listener reads on every event.
 */
package analytics;

import java.util.HashSet;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public final class EventBridge {
    public final AnalyticsConnector.AnalyticsConnectorListener publisher;
    public final HashSet allowedEvents;

    public EventBridge(AppMeasurementSdk source, AnalyticsConnector.AnalyticsConnectorListener publisher) {
        this.publisher = publisher;
        source.registerOnMeasurementEventListener(new AllowedEventListener(this));
        // The set starts empty, so the listener publishes nothing until names are added to it.
        this.allowedEvents = new HashSet();
    }
}
