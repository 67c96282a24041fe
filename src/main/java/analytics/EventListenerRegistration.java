/*
 * Connects a measurement source to a publisher by registering a UserEventListener. That listener
 * reads this object's publisher field to emit its messages.
 */
package analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public final class EventListenerRegistration {
    public final AnalyticsConnector.AnalyticsConnectorListener publisher;

    public EventListenerRegistration(AppMeasurementSdk instance, AnalyticsConnector.AnalyticsConnectorListener publisher) {
        this.publisher = publisher;
        instance.registerOnMeasurementEventListener(new UserEventListener(this));
    }
}
