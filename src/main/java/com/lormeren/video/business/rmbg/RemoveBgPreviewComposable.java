/*
 * Captures every argument of a RemoveBgPreviewTabs call so the composable can be run again with a
 * fresh Composer. These are the selected tab and its callback, the playback state with position
 * and duration, and the play-pause, seek, seek-finished and action callbacks.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RemoveBgPreviewComposable implements Function2 {
    public final RemoveBgPreviewTab tab;
    public final Function1 onTabSelected;
    public final boolean isPlaying;
    /**
     * Position and duration are stored as captured and are not updated here, so a replay shows the
     * values of the original call.
     */
    public final long position;
    public final long duration;
    public final Function0 onPlayPause;
    public final Function1 onSeek;
    public final Function0 onSeekFinished;
    public final Function0 onAction;
    public final int changed;

    public RemoveBgPreviewComposable(RemoveBgPreviewTab tab, Function1 onTabSelected, boolean isPlaying, long position, long duration, Function0 onPlayPause, Function1 onSeek, Function0 onSeekFinished, Function0 onAction, int changed) {
        this.tab = tab;
        this.onTabSelected = onTabSelected;
        this.isPlaying = isPlaying;
        this.position = position;
        this.duration = duration;
        this.onPlayPause = onPlayPause;
        this.onSeek = onSeek;
        this.onSeekFinished = onSeekFinished;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        // The Integer argument is unboxed and then dropped, so null throws; changed gets bit 0 set
        // before updateChangedFlags.
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        RemoveBgScreenViewKt.RemoveBgPreviewTabs(this.tab, this.onTabSelected, this.isPlaying, this.position, this.duration, this.onPlayPause, this.onSeek, this.onSeekFinished, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
