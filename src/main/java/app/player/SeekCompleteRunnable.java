package app.player;

import com.renvozo.debug.Logger;

import media.listeners.MediaPlayerListener;

/**
 * Posted by MTMVPlayer when a seek finished: tells every player listener through onStart, the
 * seek completion without arguments (onSeekComplete carries save progress). Like the other
 * (payload, kind) tasks here, kind 0 takes an EventHelper; it is the only kind.
 */
public final class SeekCompleteRunnable implements Runnable {
    public final Object payload;
    public final int kind;

    public SeekCompleteRunnable(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        EventHelper eventHelper = (EventHelper) payload;
        // Posted, so it may run after release; a released helper notifies nobody.
        if (eventHelper.isReleased()) {
            return;
        }
        MediaKitPlayer mediaKitPlayer = eventHelper.player;
        long position = mediaKitPlayer.getClampedPosition();
        long duration = mediaKitPlayer.getDuration2();
        Logger.debug("EventHelper", "notifyOnSeekComplete " + position + "," + duration);
        for (MediaPlayerListener listener : eventHelper.listeners) {
            listener.onStart();
        }
    }
}
