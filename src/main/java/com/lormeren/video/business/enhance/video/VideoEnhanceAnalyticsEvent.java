/*
 * Analytics parameter filler that, given an AnalyticsEventBuilder, adds a fixed page_name and
 * button_type pair; it keeps no fields, so each call adds the same two values.
 */
package com.lormeren.video.business.enhance.video;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceAnalyticsEvent implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((AnalyticsEventBuilder) obj).addStringParam("page_name", "画质修复");
        ((AnalyticsEventBuilder) obj).addStringParam("button_type", "加载页添加任务");
        return Unit.INSTANCE;
    }
}
