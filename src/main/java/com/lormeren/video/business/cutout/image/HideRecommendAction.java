/*
 * Hides the recommend dialog by setting its visibility to false on the screen's subscription state
 * holder; ShareDialogAction kind 0 is what makes it visible.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideRecommendAction implements Function0 {
    
    public final CutoutImageScreen screen;

    public HideRecommendAction(final CutoutImageScreen cutoutImageScreen) {
        this.screen = cutoutImageScreen;
    }

    @Override
    public final Object invoke() {
        screen.getSubscriptionStateHolder().setRecommendDialogVisibility(false);
        return Unit.INSTANCE;
    }
}
