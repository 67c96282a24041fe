/*
 * Keeps the arguments of one RalmeVelResultScreen call: a UI state, the retry, back, item-select,
 * share and play callbacks, and a video path. It passes them all back to that screen in a single
 * call when invoked.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * This restart lambda replays RalmeVelResultScreen with the captured state, callbacks and video
 * path when its scope recomposes.
 */
public final class ResultScreenDelegate implements Function2 {
    public final /* synthetic */ Function0 onBack;
    public final /* synthetic */ Function1 onItemSelect;
    public final /* synthetic */ Function1 onPlay;
    public final /* synthetic */ Function0 onRetry;
    public final /* synthetic */ Function0 onShare;
    public final /* synthetic */ String videoPath;
    public final /* synthetic */ RalmeVelResultUiState uiState;

    /**
     * The values are fixed at construction, so each replay draws the state captured then, not a
     * later one.
     */
    public /* synthetic */ ResultScreenDelegate(RalmeVelResultUiState ralmeVelResultUiState, Function0 onRetry, Function0 onBack, Function1 onItemSelect, Function0 onShare, Function1 onPlay, String videoPath, int i) {
        this.uiState = ralmeVelResultUiState;
        this.onRetry = onRetry;
        this.onBack = onBack;
        this.onItemSelect = onItemSelect;
        this.onShare = onShare;
        this.onPlay = onPlay;
        this.videoPath = videoPath;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The changed flags argument is discarded and a fixed value through updateChangedFlags is
        // used. onRetry, onBack and onShare share one type, so their order must match the screen's
        // parameters exactly.
        RalmeVelResultScreenKt.RalmeVelResultScreen(this.uiState, this.onRetry, this.onBack, this.onItemSelect, this.onShare, this.onPlay, this.videoPath, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
