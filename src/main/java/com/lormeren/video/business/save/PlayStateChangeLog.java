/*
 * Formats a play-state change log line only when invoked. It names the numeric state and appends
 * the raw value and the playing flag.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class PlayStateChangeLog implements Function0 {
    public final MtVideoPlayer player;
    public final int state;
    public final boolean isPlaying;

    @Override
    public final Object invoke() {
        String stateName;
        int state = this.state;
        // States 0 to 6 map to READY, OPENING, PAUSING, PAUSED, PLAYING, PLAY and CLOSING;
        // negative values and values above 6 print as UNKNOWN.
        switch (state) {
            case 0:
                stateName = "READY";
                break;
            case 1:
                stateName = "OPENING";
                break;
            case 2:
                stateName = "PAUSING";
                break;
            case 3:
                stateName = "PAUSED";
                break;
            case 4:
                stateName = "PLAYING";
                break;
            case 5:
                stateName = "PLAY";
                break;
            case 6:
                stateName = "CLOSING";
                break;
            default:
                stateName = "UNKNOWN";
                break;
        }
        // With state=4 and isPlaying=true the result is "[MT] onPlayStateChange state=PLAYING(4)
        // isPlaying=true".
        return new StringBuilder("[MT] onPlayStateChange state=").append(stateName).append("(").append(state).append(") isPlaying=")
                .append(isPlaying).toString();
    }

    public PlayStateChangeLog(MtVideoPlayer player, int state, boolean isPlaying) {
        this.player = player;
        this.state = state;
        this.isPlaying = isPlaying;
    }
}
