/*
 * Fills an analytics event with three string parameters: the given action, the source (falling
 * back to "homepage" when null) and a fixed icon name.
 */
package com.lormeren.video.business.ralmevel

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AiClipAnalyticsLogger(
    private val action: String,
    private val from: String?,
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("action", action)
        event.addStringParam("from", from ?: "homepage")
        event.addStringParam("icon_name", "aiclip")
    }
}
