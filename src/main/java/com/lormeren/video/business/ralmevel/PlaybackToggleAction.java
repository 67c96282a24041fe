/*
 * Toggles playback of a clip through the state holder. While playing, it pauses. Otherwise it
 * seeks to a start point when needed and then calls playOrPause.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackToggleAction implements Function0 {
    public final /* synthetic */ BaseEditStudioStateHolder stateHolder;
    public final /* synthetic */ long startPosition;
    public final /* synthetic */ long endPosition;
    public final /* synthetic */ MutableState isPlayingState;
    public final /* synthetic */ MutableState positionState;

    public /* synthetic */ PlaybackToggleAction(BaseEditStudioStateHolder baseEditStudioStateHolder, long j, long j2, MutableState mutableState, MutableState mutableState2) {
        this.stateHolder = baseEditStudioStateHolder;
        this.startPosition = j;
        this.endPosition = j2;
        this.isPlayingState = mutableState;
        this.positionState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float bottomBarHeight = 108f; // RalmeVelEditScreenViewKt.BottomBarHeight, 108.dp: a Dp (inline class) is no Java field
        // Returning right after pause keeps the seek and play steps for the stopped case only.
        if (((Boolean) this.isPlayingState.getValue()).booleanValue()) {
            this.stateHolder.pause();
            return Unit.INSTANCE;
        }
        long j = this.startPosition;
        long j2 = this.endPosition;
        long j3 = 0L;
        // Start from the clip start only when it lies inside the clip; else from 0.
        if (0 <= j && j < j2) {
            j3 = j;
        }
        // The seek is skipped when the stored position already equals the target. With start 2000
        // and end 8000 the target is 2000; with start 9000 and end 8000 it is 0.
        if (j3 != ((Number) this.positionState.getValue()).longValue()) {
            this.stateHolder.seekTo(j3);
        }
        this.stateHolder.playOrPause();
        return Unit.INSTANCE;
    }
}
