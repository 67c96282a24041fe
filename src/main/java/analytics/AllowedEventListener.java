/*
 * Forwards measurement events to an analytics listener, but only for event names found in the
 * owning EventBridge's allowedEvents set. Each accepted name is passed through
 * ZipFileInspector.Companion.lookupPair with two zzjf values, and the original name is kept when
 * the lookup yields null. The resulting name is wrapped in a Bundle and published through the
 * owner's publisher with code 2.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzjf;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;

import app.archive.ZipFileInspector;

public final class AllowedEventListener implements AppMeasurementSdk.OnEventListener {

    public final EventBridge owner;

    public AllowedEventListener(EventBridge owner) {
        this.owner = owner;
    }


    @Override
    public final void onEvent(String eventOrigin, String eventName, Bundle eventParams, long eventTimestamp) {
        EventBridge instance = owner;
        // Events whose name is not in the set are dropped. Origin, parameters and timestamp are
        // never forwarded.
        if (!instance.allowedEvents.contains(eventName)) {
            return;
        }
        Bundle message = new Bundle();

        String name = eventName;
        // For example, if the lookup returns null for "foo", then "foo" itself is published under
        // the "events" key.
        String finalName = ZipFileInspector.Companion.lookupPair(name, zzjf.zzc, zzjf.zza);
        if (finalName == null) {
            finalName = name;
        }
        message.putString("events", finalName);
        AnalyticsConnector.AnalyticsConnectorListener bus = instance.publisher;
        bus.onMessageTriggered(2, message);
    }
}
