/*
 * Declares listener methods for playback events such as preparation, progress, seeking, size
 * changes, errors and release.
 */
package com.lormeren.video.business.save;

public interface PlayerCallbacks {
    void onReleased();

    void onDurationChanged(long durationMs);

    void onError(String message);

    void onPrepared();

    void onSeekTo(long positionMs);

    void onVideoSizeChanged(int width, int height);

    void onProgress(long positionMs, String durationText);

    void onPlayingChanged(boolean isPlaying);
}
