package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.E2_2;

import java.util.HashSet;

import app.archive.ZipFileInspector;
import measurement.EventSource;
import messaging.MessageListener;

public final class AllowedEventListener implements EventSource.Listener {

    public final EventBridge owner;

    public AllowedEventListener(EventBridge owner) {
        this.owner = owner;
    }


    @Override
    public final void onEvent(long eventTimestamp, Bundle eventParams, String eventOrigin, String eventName) {
        EventBridge instance = owner;
        // Events not in the allowlist are dropped. The set starts empty, so nothing passes until
        // names are added.
        if (!instance.allowedEvents.contains(eventName)) {
            return;
        }
        Bundle message = new Bundle();

        String name = eventName;
        HashSet events = DbHelperFactory.excludedEvents;
        // A null from lookupPair means no mapping, and the raw event name is published instead.
        String finalName = ZipFileInspector.lookupPair(name, E2_2.c, E2_2.a);
        if (finalName == null) {
            finalName = name;
        }
        message.putString("events", finalName);
        MessageListener bus = instance.publisher;
        // Allowlisted events go out as message type 2 under the "events" key.
        bus.onMessage(2, message);
    }
}
