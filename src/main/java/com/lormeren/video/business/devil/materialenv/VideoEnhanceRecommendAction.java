/*
 * Function0 that closes by passing false: kind 0 passes false to a captured callback, and any
 * other kind hides the recommend dialog on the video enhance screen's subscription holder.
 */
package com.lormeren.video.business.devil.materialenv;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceRecommendAction implements Function0<Unit> {
    public final int kind;
    /**
     * Must be a Function1 for kind 0 and a VideoEnhanceScreen otherwise, or the cast throws
     * ClassCastException.
     */
    public final Object screen;

    public VideoEnhanceRecommendAction(Object object, int n) {
        this.kind = n;
        this.screen = object;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                ((Function1) this.screen).invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                ((VideoEnhanceScreen) this.screen).getSubscriptionStateHolder().setRecommendDialogVisibility(false);
                return Unit.INSTANCE;
            }
        }
    }
}
