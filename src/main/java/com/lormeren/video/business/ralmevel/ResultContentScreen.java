/*
 * Captures a result UI state, five callbacks and a video path, and draws RalmeVelResultScreen from
 * them when called with a Composer.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * This restart lambda re-invokes RalmeVelResultScreen with the same captured arguments whenever
 * its recompose scope is invalidated.
 */
public final class ResultContentScreen implements Function2 {
    public final /* synthetic */ Function0 onBack;
    public final /* synthetic */ Function1 onItemSelect;
    public final /* synthetic */ Function1 onPlay;
    public final /* synthetic */ Function0 onRetry;
    public final /* synthetic */ Function0 onShare;
    public final /* synthetic */ String videoPath;
    public final /* synthetic */ RalmeVelResultUiState uiState;

    /**
     * The constructor order matches RalmeVelResultScreen's parameters. Because the values are
     * fixed here, a replay uses the state captured at creation rather than any newer one.
     */
    public /* synthetic */ ResultContentScreen(RalmeVelResultUiState ralmeVelResultUiState, Function0 function0, Function0 function02, Function1 function1, Function0 function03, Function1 function12, String str, int i) {
        this.uiState = ralmeVelResultUiState;
        this.onRetry = function0;
        this.onBack = function02;
        this.onItemSelect = function1;
        this.onShare = function03;
        this.onPlay = function12;
        this.videoPath = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The incoming changed flags are ignored and a fixed value through updateChangedFlags is
        // passed. Swapping two of the Function0 or two of the Function1 arguments would still
        // compile but would wire the wrong callbacks.
        RalmeVelResultScreenKt.RalmeVelResultScreen(this.uiState, this.onRetry, this.onBack, this.onItemSelect, this.onShare, this.onPlay, this.videoPath, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
