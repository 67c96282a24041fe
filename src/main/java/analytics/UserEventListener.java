/*
 * Republishes measurement events as Bundles through the owning registration's publisher, using
 * code 3. Events are dropped when the origin is null or "crash", or when zzd.zze returns false for
 * the name.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzd;

public final class UserEventListener implements AppMeasurementSdk.OnEventListener {
    public final EventListenerRegistration owner;

    public UserEventListener(EventListenerRegistration owner) {
        this.owner = owner;
    }


    @Override
    public final void onEvent(String eventOrigin, String eventName, Bundle eventParams, long eventTimestamp) {
        // Only an origin that is not null and not "crash" reaches the name check. For example,
        // origin "app" continues, while origin "crash" returns at once.
        if (eventOrigin != null && !eventOrigin.equals("crash")) {
            if (!zzd.zze(eventName)) {
                return;
            }
            Bundle message = new Bundle();
            message.putString("name", eventName);
            message.putLong("timestampInMillis", eventTimestamp);
            // The caller's parameter Bundle is nested as-is under "params", alongside the name and
            // the timestamp.
            message.putBundle("params", eventParams);
            EventListenerRegistration registration = owner;
            registration.publisher.onMessageTriggered(3, message);
        } else {
            return;
        }
    }
}
