/*
 * Immutable pair of an event payload and its data transport Priority, with value equality over
 * both fields. The constructor rejects nulls, so equals, hashCode and toString use both fields
 * without checks.
 */
package transport.event;

import com.google.android.datatransport.Priority;

public final class PrioritizedEvent<T> {

    public final T payload;
    public final Priority priority;

    public PrioritizedEvent(Object t, Priority priority) {
        if (t == null) {
            throw new NullPointerException("Null payload");
        }
        // The cast to T is unchecked and does not test the payload's type at run time.
        this.payload = (T) t;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once. Any other object must be a PrioritizedEvent with an
        // equal payload and an equal priority.
        if (obj != this) {
            if (obj instanceof PrioritizedEvent) {
                PrioritizedEvent prioritizedEvent = (PrioritizedEvent) obj;
                if (this.payload.equals(prioritizedEvent.payload) && this.priority.equals(prioritizedEvent.priority)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 1000003 * 1000003 overflows int and wraps, which is harmless because only consistency
        // matters. Events that are equal under equals get equal hashes.
        int hashCode = (((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("Event{code=");
        // A null String is appended, so the code part always prints as "null".
        stringBuilder.append((String) null);
        stringBuilder.append(", payload=");
        stringBuilder.append(this.payload);
        stringBuilder.append(", priority=");
        stringBuilder.append(this.priority);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
