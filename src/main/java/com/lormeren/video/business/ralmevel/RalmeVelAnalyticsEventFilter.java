/*
 * Casts its single argument to AnalyticsEventBuilder and returns Unit without calling anything on
 * the builder.
 */
package com.lormeren.video.business.ralmevel;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class RalmeVelAnalyticsEventFilter implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // An argument of another type throws ClassCastException here, while null passes the cast.
        AnalyticsEventBuilder builder = (AnalyticsEventBuilder) obj;
        return kotlin.Unit.INSTANCE;
    }
}
