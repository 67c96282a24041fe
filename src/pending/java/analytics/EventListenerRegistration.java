package analytics;

import measurement.EventSource;
import messaging.MessageListener;

/**
 * Construction alone subscribes a UserEventListener to the source. The instance keeps only the
 * publisher.
 */
public final class EventListenerRegistration {
    public final MessageListener publisher;

    public EventListenerRegistration(EventSource instance, MessageListener publisher) {
        this.publisher = publisher;
        instance.addListener(new UserEventListener(this));
    }
}
