/*
 * Analytics callback that adds a fixed popup_name string and the integer given at construction,
 * under the name popup_button, to an event builder.
 */
package com.lormeren.video.business.review

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class PopupButtonTracker(private val parameterValue: Int) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(buttonEvent: AnalyticsEventBuilder) {
        buttonEvent.addStringParam(
            "popup_name",
            "\u597d\u8bc4\u5f39\u7a97"
        )
        buttonEvent.addIntParam(
            parameterValue,
            "popup_button"
        )
    }
}
