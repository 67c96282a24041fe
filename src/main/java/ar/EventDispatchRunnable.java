/*
 * Forwards one event type and track id to the editor's eventListener when run; the listener is
 * read at that moment, so a null listener drops the event.
 */
package ar;

import com.lormeren.video.mediakit.TimelineEventRelay;

public final class EventDispatchRunnable implements Runnable {
    public final AREffectEditor editor;
    public final long trackId;
    public final int eventType;

    public EventDispatchRunnable(int eventType, long trackID, AREffectEditor editor) {
        this.editor = editor;
        this.trackId = trackID;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        TimelineEventRelay listener = editor.eventListener;
        if (listener != null) {
            listener.forwardEvent(eventType, trackId);
        }
    }
}
