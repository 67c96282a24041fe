/*
 * Defers building the playback state message until invoked, then returns whatever
 * playbackStateMessage produces.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class PlaybackStateMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return EraserVideoStateHolder.playbackStateMessage();
    }
}
