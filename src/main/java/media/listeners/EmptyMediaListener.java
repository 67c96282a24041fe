/*
 * Implements every abstract MediaPlayerListener callback with an empty body. Every override except
 * onStart is final, so a subclass can react only through onStart and the interface's default
 * methods.
 */
package media.listeners;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;

public class EmptyMediaListener implements MediaPlayerListener {
    @Override
    public final void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public final void onSeekStart(long currentTime, long totalDuration) {

    }

    @Override
    public final void onSeekComplete(long currentTime, long totalDuration) {

    }

    /**
     * The only override here left non-final, so it is the one player event from the abstract set
     * that a subclass can still override.
     */
    @Override
    public void onStart() {

    }

    @Override
    public final void onPause2() {

    }

    @Override
    public final void onProgress(long currentTime, long totalDuration, long sourceDuration) {

    }

    @Override
    public final void onStatusChanged(MTMediaPlayerStatus status) {

    }

    @Override
    public final void onResolutionChanged(int previewWidth, int previewHeight) {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onReset() {

    }

    @Override
    public final void onRangeUpdate(long startPos, long endPos, long totalDuration, long curDuration) {

    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final void onLoop() {

    }

    @Override
    public final void onEnd() {

    }

    @Override
    public final void onVolumeChanged(float masterVolume, boolean isMuted) {

    }
}
