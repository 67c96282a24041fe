/*
 * Kind 0 hides the share-to-export dialog through the captured screen's subscription state and
 * returns Unit; any other kind returns a log line built from an EnhanceCallback.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder;
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoStudioShareDialogAction implements Function0 {
    public final int kind;
    public final Object target;

    public VideoStudioShareDialogAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                VideoStudioScreen videoStudioScreen = (VideoStudioScreen) target;
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                videoStudioScreen.getSubscriptionState().setShareToExportDialogVisibility(false);
                return Unit.INSTANCE;
            default:
                // The target is cast before concatenation, so a target of another type throws
                // ClassCastException instead of being logged.
                return "enhance:" + (EnhanceCallback) target;
        }
    }
}
