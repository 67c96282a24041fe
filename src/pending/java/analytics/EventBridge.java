package analytics;

import java.util.HashSet;

import measurement.EventSource;
import messaging.MessageListener;

/**
 * Subscribes to the source during construction and forwards only allowlisted event names to the
 * publisher.
 */
public final class EventBridge {
    public final MessageListener publisher;
    public final HashSet allowedEvents;

    public EventBridge(EventSource source, MessageListener publisher) {
        this.publisher = publisher;
        source.addListener(new AllowedEventListener(this));
        this.allowedEvents = new HashSet();
    }
}
