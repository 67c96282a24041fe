package com.lormeren.video.business.album;

import com.lormeren.video.business.editor.VideoStudioScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hides the share-platform recommend dialog of the video studio. The kind is kept as given; every caller passes 1.
 */
public final class SharePlatformDismissAction implements Function0 {
    public final int kind;
    public final VideoStudioScreen screen;

    public SharePlatformDismissAction(VideoStudioScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.screen.getSubscriptionState().setRecommendDialogVisibility(false);
        return Unit.INSTANCE;
    }
}
