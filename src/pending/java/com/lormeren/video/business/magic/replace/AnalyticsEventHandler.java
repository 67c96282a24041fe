package com.lormeren.video.business.magic.replace;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

/**
 * Delegates to MagicReplaceStateHolder.addSuccessEventParams and returns whatever that returns.
 */
public final class AnalyticsEventHandler implements Function1<AnalyticsEventBuilder, Object> {
    @Override public Object invoke(AnalyticsEventBuilder analyticsEventBuilder) {
        return MagicReplaceStateHolder.addSuccessEventParams(analyticsEventBuilder);
    }
}
