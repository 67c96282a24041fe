package com.lormeren.video.business.enhance.guide

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * Used where an event builder block is expected; it adds nothing.
 */
internal class EnhanceGuideLogEventLambda : (AnalyticsEventBuilder) -> Unit {
    // The event is logged without extra parameters.
    override operator fun invoke(event: AnalyticsEventBuilder) {
    }
}
