package com.lormeren.video.business.editor;

import com.lormeren.video.business.review.GoogleReviewStateHolder;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.viewmodel.ViewModelScopes;

public final class VideoStudioReviewCollector implements Function0 {
    public final VideoStudioScreen screen;

    public VideoStudioReviewCollector(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen videoStudioScreen = this.screen;
        // Runs in the scope of the GoogleReviewStateHolder held by homeState, not the screen's
        // lifecycle. homeState must hold that type or the cast fails.
        BuildersKt.c(ViewModelScopes.getViewModelScope((GoogleReviewStateHolder) videoStudioScreen.homeState.getValue()), null, null, new VideoStudioScreen$onCreateView$1$1$8$1$1(videoStudioScreen, null), 3);
        return Unit.INSTANCE;
    }
}
