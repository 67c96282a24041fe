package analytics;

import android.os.Bundle;

import measurement.EventSource;

public final class UserEventListener implements EventSource.Listener {
    public final EventListenerRegistration owner;

    public UserEventListener(EventListenerRegistration owner) {
        this.owner = owner;
    }


    @Override
    public final void onEvent(long eventTimestamp, Bundle eventParams, String eventOrigin, String eventName) {
        // Events with a null origin or a "crash" origin are ignored. Any other origin is forwarded
        // unless its name is in excludedEvents.
        if (eventOrigin != null && !eventOrigin.equals("crash")) {
            if (DbHelperFactory.excludedEvents.contains(eventName)) {
                return;
            }
            Bundle message = new Bundle();
            message.putString("name", eventName);
            message.putLong("timestampInMillis", eventTimestamp);
            message.putBundle("params", eventParams);
            EventListenerRegistration registration = owner;
            // Published as message type 3, carrying the name, the millisecond timestamp and the
            // original params bundle.
            registration.publisher.onMessage(3, message);
        } else {
            return;
        }
    }
}
