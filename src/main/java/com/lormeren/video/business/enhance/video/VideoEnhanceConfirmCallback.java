/*
 * Handles a yes-or-no result for a VideoEnhanceScreen. True starts enhancement through the enhance
 * state holder, and false pops the navigation back stack.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.enhance.guide.EnhanceType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceConfirmCallback implements Function1 {
    public final VideoEnhanceScreen screen;

    public VideoEnhanceConfirmCallback(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean confirmed = ((Boolean) obj).booleanValue();
        VideoEnhanceScreen videoEnhanceScreen = this.screen;
        if (confirmed) {
            VideoEnhanceScreen.Route route = VideoEnhanceScreen.route;
            // Parameters are built only for EnhanceType.AI_REPAIR, by passing the AI repair
            // holder's buildEnhanceParams() through resolveAiRepairParams. Every other type passes
            // null. The second argument is always true.
            videoEnhanceScreen.getEnhanceStateHolder().enhance(videoEnhanceScreen.getEnhanceStateHolder().getEnhanceType() == EnhanceType.AI_REPAIR ? videoEnhanceScreen.getEnhanceStateHolder().resolveAiRepairParams(videoEnhanceScreen.getAiRepairStateHolder().buildEnhanceParams()) : null, true);
        } else {
            videoEnhanceScreen.getNavController().popBackStack();
        }
        return Unit.INSTANCE;
    }
}
