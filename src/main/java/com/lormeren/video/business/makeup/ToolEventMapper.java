/*
 * Adds a page_name string parameter with a fixed value to the analytics builder it receives,
 * changing the builder in place, and returns Unit.
 */
package com.lormeren.video.business.makeup;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class ToolEventMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        AnalyticsEventBuilder analyticsPageBean = (AnalyticsEventBuilder) obj;
        analyticsPageBean.addStringParam("page_name", "妆容");
        return kotlin.Unit.INSTANCE;
    }
}
