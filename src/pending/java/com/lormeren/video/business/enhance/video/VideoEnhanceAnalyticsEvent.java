package com.lormeren.video.business.enhance.video;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

/**
 * Stateless; passes the builder to VideoEnhanceStateHolder.fillEventParams and returns its result.
 */
public final class VideoEnhanceAnalyticsEvent implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return VideoEnhanceStateHolder.fillEventParams((AnalyticsEventBuilder) obj);
    }
}
