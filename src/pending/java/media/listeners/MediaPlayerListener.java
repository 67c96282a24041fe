package media.listeners;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;

/**
 * Arguments are matched by position, not by name. EmptyMediaListener gives some of them different
 * names.
 */
public interface MediaPlayerListener {
    void onVideoSizeChanged(int width, int height);

    void onSeekStart(long seekTime, long totalDuration);

    void onSeekComplete(long seekTime, long totalDuration);

    void onStart();

    void onPause2();

    void onProgress(long currentPos, long totalDuration, long sourceDuration);

    void onStatusChanged(MTMediaPlayerStatus status);

    void onResolutionChanged(int previewWidth, int previewHeight);

    void onStop();

    void onReset();

    /**
     * EmptyMediaListener names the last two parameters totalDuration and curDuration, but the
     * order is what binds them.
     */
    void onRangeUpdate(long startTime, long endTime, long loopStartTime, long loopEndTime);

    void onRelease();

    void onLoop();

    void onEnd();

    void onVolumeChanged(float volumeL, boolean mute);
}
