package app.timer;

import app.aldatro.AldaTroImpl;
import app.player.EventHelper;
import app.player.MediaKitPlayer;
import app.thread.ThreadUtils;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;

import task.PlaybackCompletionHandler;

/**
 * The progress timer while the timeline is saved: each tick reports the written position against
 * the length being saved (endTime, taken from the first tick when it is -1) to the player's
 * listeners on the main thread. The end of the save is reported by the player itself.
 */
public final class SaveProgressTask extends PlaybackCompletionHandler {
    /** Length of the save in ms; -1 until the first tick. */
    public long endTime = -1L;

    public SaveProgressTask(Object lock, AldaTroImpl aldaTro, MTMediaStatus status, String name) {
        super(lock, aldaTro, status, name);
    }

    @Override
    public void onReset() {
        endTime = -1L;
    }

    @Override
    public void onProgress(long progress, long totalTimeMs) {
        if (endTime == -1L) {
            endTime = totalTimeMs;
        }
        MediaKitPlayer player = mediaKitPlayer;
        EventHelper eventHelper = player.eventHelper;
        if (eventHelper == null) {
            return;
        }
        if (eventHelper.positionNotifier == null) {
            eventHelper.positionNotifier = eventHelper.new PositionNotifier();
        }
        EventHelper.PositionNotifier notifier = eventHelper.positionNotifier;
        notifier.position = Math.min(progress, endTime);
        notifier.duration = endTime;
        ThreadUtils.post(notifier);
    }

    /** A save has no range to return to. */
    @Override
    public void seekToStart() {
    }
}
