/*
 * Builds a log line naming a numeric playback state, but only when it is invoked.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class ExoPlaybackStateLog implements Function0 {
    public final ExoVideoPlayer player;
    public final int playbackState;

    @Override
    public final Object invoke() {
        int state = this.playbackState;
        String exoStateName;
        // States 1 to 4 map to IDLE, BUFFERING, READY and ENDED; any other value keeps its number,
        // so 7 yields "UNKNOWN(7)".
        switch (state) {
            case 1:
                exoStateName = "IDLE";
                break;
            case 2:
                exoStateName = "BUFFERING";
                break;
            case 3:
                exoStateName = "READY";
                break;
            case 4:
                exoStateName = "ENDED";
                break;
            default:
                exoStateName = "UNKNOWN(" + state + ")";
                break;
        }
        // For state 3 the result is "[Exo] onPlaybackStateChanged state=READY".
        return "[Exo] onPlaybackStateChanged state=" + exoStateName;
    }

    public ExoPlaybackStateLog(ExoVideoPlayer player, int playbackState) {
        this.player = player;
        this.playbackState = playbackState;
    }
}
