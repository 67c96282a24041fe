/*
 * Analytics callback that adds only the same fixed popup_name string to an event builder.
 */
package com.lormeren.video.business.review

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class PopupImpressionTracker : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(impressionEvent: AnalyticsEventBuilder) {
        impressionEvent.addStringParam(
            "popup_name",
            "\u597d\u8bc4\u5f39\u7a97"
        )
    }
}
