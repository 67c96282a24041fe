/*
 * Casts its single argument to AnalyticsEventBuilder, hands it to
 * HomeScreenStateHolder.logQuickEntranceClick and returns Unit; an argument of any other type
 * throws ClassCastException.
 */
package com.lormeren.video.business.home;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class AnalyticsEventMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        HomeScreenStateHolder.logQuickEntranceClick((AnalyticsEventBuilder) p1);
        return kotlin.Unit.INSTANCE;
    }
}
