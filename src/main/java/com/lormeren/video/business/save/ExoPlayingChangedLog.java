/*
 * Builds a log line for a change in the playing flag only when invoked; true gives "[Exo]
 * onIsPlayingChanged isPlaying=true".
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class ExoPlayingChangedLog implements Function0 {
    public final boolean isPlaying;

    @Override
    public final Object invoke() {
        return "[Exo] onIsPlayingChanged isPlaying=" + this.isPlaying;
    }

    public ExoPlayingChangedLog(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
