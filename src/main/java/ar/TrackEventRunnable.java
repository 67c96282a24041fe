/*
 * Forwards a track id to the editor's eventListener as event 18 when run, reading the listener at
 * that moment and doing nothing if it is null.
 */
package ar;

import com.lormeren.video.mediakit.TimelineEventRelay;

public final class TrackEventRunnable implements Runnable {
    public final AREffectEditor editor;
    public final long trackId;

    public TrackEventRunnable(AREffectEditor editor, long trackId) {
        this.editor = editor;
        this.trackId = trackId;
    }

    @Override
    public final void run() {
        TimelineEventRelay listener = editor.eventListener;
        if (listener != null) {
            listener.forwardEvent(18, trackId);
        }
    }
}
