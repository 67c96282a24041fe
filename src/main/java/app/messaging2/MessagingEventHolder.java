/*
 * Wraps one Firebase MessagingClientEvent in a final field, keeping the reference passed in.
 */
package app.messaging2;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventHolder {
    public final MessagingClientEvent event;

    public MessagingEventHolder(MessagingClientEvent event) {
        this.event = event;
    }
}
