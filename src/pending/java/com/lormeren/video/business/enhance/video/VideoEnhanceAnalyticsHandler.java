package com.lormeren.video.business.enhance.video;

import com.lormeren.video.basic.BasicStateHolder;
import com.lormeren.video.business.home.HomeProjectStateHolder;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class VideoEnhanceAnalyticsHandler implements Function1 {
    public final int variant;
    public final BasicStateHolder holder;

    public VideoEnhanceAnalyticsHandler(BasicStateHolder holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 needs holder to be a VideoEnhanceStateHolder and obj an AnalyticsEventBuilder.
        // Any other variant needs a HomeProjectStateHolder and a Float, or the casts throw
        // ClassCastException.
        switch (variant) {
            case 0:
                return VideoEnhanceStateHolder.trackEnhanceEvent((VideoEnhanceStateHolder) holder, (AnalyticsEventBuilder) obj);
            default:
                return HomeProjectStateHolder.onProgressChanged((HomeProjectStateHolder) holder, (Float) obj);
        }
    }
}
