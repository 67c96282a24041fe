/*
 * Fills an analytics event by adding a page_name string parameter with a fixed value to the
 * builder it receives; the builder is changed in place and Unit is returned.
 */
package com.lormeren.video.business.makeup;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class MakeupTrackingMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        AnalyticsEventBuilder analyticsEventBuilder = (AnalyticsEventBuilder) obj;
        analyticsEventBuilder.addStringParam("page_name", "妆容");
        return kotlin.Unit.INSTANCE;
    }
}
