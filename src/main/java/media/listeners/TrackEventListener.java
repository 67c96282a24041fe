/*
 * Receives per-clip track events with a message, render size changes, and per-clip seek events
 * with their progress.
 */
package media.listeners;

public interface TrackEventListener {
    void onTrackEvent(int clipId, long trackType, int eventType, String message);

    void onSizeChanged(int width, int height);

    void onSeek(int clipId, int eventType, long progress);
}
