/*
 * Fills an analytics event builder with four string parameters and returns Unit, so it can be
 * passed wherever a builder-configuring Function1 is expected.
 */
package com.lormeren.video.business.magic.replace;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tracking.AnalyticsContext;

/**
 * The params of MagicReplaceStateHolder.logSuccessEvent's videocrop_confirm event.
 */
public final class AnalyticsEventHandler implements Function1<AnalyticsEventBuilder, Object> {
    @Override public Object invoke(AnalyticsEventBuilder analyticsEventBuilder) {
        // The page name is read from AnalyticsContext each time the lambda runs, not when it is
        // created. The other three values are fixed literals.
        analyticsEventBuilder.addStringParam("page_name", AnalyticsContext.pageName);
        analyticsEventBuilder.addStringParam("module_id", "");
        analyticsEventBuilder.addStringParam("from", "图片编辑");
        analyticsEventBuilder.addStringParam("cut_sub_function_bar", "智能替换:3");
        return Unit.INSTANCE;
    }
}
