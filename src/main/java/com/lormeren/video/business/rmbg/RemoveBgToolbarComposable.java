/*
 * Replays a RemoveBgVideoController call with a fresh Composer, passing the stored modifier,
 * playing flag, position, duration and the play-pause, seek and seek-finished callbacks.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RemoveBgToolbarComposable implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final boolean isPlaying;
    /**
     * Position and duration are fixed at construction, so a replay draws the controller with these
     * values even if playback has moved on.
     */
    public final long position;
    public final long duration;
    public final Function0 onPlayPause;
    public final Function1 onSeek;
    public final Function0 onSeekFinished;
    public final int changed;

    public RemoveBgToolbarComposable(androidx.compose.ui.Modifier modifier, boolean isPlaying, long position, long duration, Function0 onPlayPause, Function1 onSeek, Function0 onSeekFinished, int changed) {
        this.modifier = modifier;
        this.isPlaying = isPlaying;
        this.position = position;
        this.duration = duration;
        this.onPlayPause = onPlayPause;
        this.onSeek = onSeek;
        this.onSeekFinished = onSeekFinished;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        // The Integer argument is unboxed and dropped, failing on null; the stored changed value,
        // with bit 0 set, goes through updateChangedFlags.
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        RemoveBgScreenViewKt.RemoveBgVideoController(this.modifier, this.isPlaying, this.position, this.duration, this.onPlayPause, this.onSeek, this.onSeekFinished, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
