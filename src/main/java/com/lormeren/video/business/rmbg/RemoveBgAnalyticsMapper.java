/*
 * Adapts a one-argument callback to crop-picture analytics: the argument is cast to
 * AnalyticsEventBuilder and handed to RemoveBgStateHolder.logCropPictureEvent, and the callback
 * returns Unit.
 */
package com.lormeren.video.business.rmbg;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemoveBgAnalyticsMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        RemoveBgStateHolder.logCropPictureEvent((AnalyticsEventBuilder) obj);
        return Unit.INSTANCE;
    }
}
