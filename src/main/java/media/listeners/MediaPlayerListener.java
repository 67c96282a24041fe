/*
 * Defines the callbacks through which a player reports playback state, seeking, progress, sizes,
 * ranges and volume. An implementer must supply every abstract method, or extend
 * EmptyMediaListener, which supplies them as no-ops.
 */
package media.listeners;

import android.graphics.Bitmap;

import app.body.BodyInfo;
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;

import java.util.ArrayList;

public interface MediaPlayerListener {
    void onVideoSizeChanged(int width, int height);

    void onSeekStart(long seekTime, long totalDuration);

    void onSeekComplete(long seekTime, long totalDuration);

    void onStart();

    void onPause2();

    /**
     * Reports the current position alongside two separate durations, the total and the source
     * duration.
     */
    void onProgress(long currentPos, long totalDuration, long sourceDuration);

    void onStatusChanged(MTMediaPlayerStatus status);

    void onResolutionChanged(int previewWidth, int previewHeight);

    void onStop();

    void onReset();

    void onRangeUpdate(long startTime, long endTime, long loopStartTime, long loopEndTime);

    void onRelease();

    void onLoop();

    void onEnd();

    void onVolumeChanged(float volumeL, boolean mute);

    // Further player events; an implementer overrides only those it reacts to.
    default void onSnapshot(long time, Bitmap bitmap) {
    }

    default void onSampleInfo(int type, int code, long time) {
    }

    default void onBodyInfo(ArrayList<BodyInfo> bodyInfos) {
    }

    default void onFrame(long time, Bitmap bitmap) {
    }

    default void onTip(int what) {
    }

    default void onBodyDetectProgress(float ratio) {
    }

    /**
     * Carries an error code, the playback position, an extra code and a message; the default body
     * is empty, so errors go unobserved unless this is overridden.
     */
    default void onError(int what, long position, int extra, String message) {
    }

    default void onRenderSizeChanged(int width, int height) {
    }
}
