/*
 * One-argument callback whose variant sets both the target type and the argument's meaning:
 * variant 0 seeks an enhance screen's state holder, and any other variant forwards an analytics
 * builder to the makeup event tracker and returns its result.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.makeup.MakeupStateHolder;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceSeekHandler implements Function1 {
    public final int variant;
    public final Object target;

    public VideoEnhanceSeekHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                {
                    VideoEnhanceScreen screen = (VideoEnhanceScreen) target;
                    // The argument is unboxed as Long, so a null or non-Long value throws before
                    // any seek happens.
                    long position = (Long) obj;
                    screen.getEnhanceStateHolder().seekTo(position);
                    return Unit.INSTANCE;
                }
            default:
                return MakeupStateHolder.trackMakeupEvent((MakeupStateHolder) target, (AnalyticsEventBuilder) obj);
        }
    }
}
