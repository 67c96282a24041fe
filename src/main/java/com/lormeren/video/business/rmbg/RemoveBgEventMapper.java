/*
 * Passes an analytics event builder to RemoveBgStateHolder.logCropVideoEvent and returns Unit; any
 * other argument type throws ClassCastException.
 */
package com.lormeren.video.business.rmbg;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemoveBgEventMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        RemoveBgStateHolder.logCropVideoEvent((AnalyticsEventBuilder) obj);
        return Unit.INSTANCE;
    }
}
