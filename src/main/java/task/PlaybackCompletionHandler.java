package task;

import app.aldatro.AldaTroImpl;
import app.player.MediaKitPlayer;
import app.timer.PollingTask;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;

/**
 * The player's progress timer: while started and active it reads the player's position and the
 * timeline's duration on every tick and hands them to onProgress. Preview and save each have their
 * own subclass; a task is made for one status and dropped when it stops.
 */
public abstract class PlaybackCompletionHandler extends PollingTask {
    public final AldaTroImpl aldaTro;
    public final MediaKitPlayer mediaKitPlayer;
    public final MTMediaStatus status;
    public final String name;
    /** False while ticks are skipped (playback paused for a snapshot or finished). */
    private volatile boolean active = true;

    public PlaybackCompletionHandler(Object lock, AldaTroImpl aldaTro, MTMediaStatus status, String name) {
        super(lock);
        this.aldaTro = aldaTro;
        this.mediaKitPlayer = aldaTro.player;
        this.status = status;
        this.name = name;
    }

    /** A tick with the play position and the whole duration, both in ms. */
    public abstract void onProgress(long progress, long totalTimeMs);

    /** Called on start, before the first tick. */
    public abstract void onReset();

    /** Playback reached the end of the range. */
    public abstract void seekToStart();

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void start() {
        active = true;
        onReset();
        super.start();
    }

    @Override
    public final void poll() {
        if (!active || mediaKitPlayer == null || mediaKitPlayer.isReleased()) {
            return;
        }
        onProgress(mediaKitPlayer.getPlayer().getCurrentPosition(), mediaKitPlayer.getDuration2());
    }
}
