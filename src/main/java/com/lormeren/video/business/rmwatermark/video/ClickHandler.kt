package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.business.save.SharePlatform
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * A wrong argument type for the kind throws ClassCastException instead of being ignored.
 */
class ClickHandler(private val kind: Int) : Function1<Any, Any> {
    override fun invoke(it: Any): Any {
        // Kind 0 fills an analytics event; any other kind takes a share platform and does nothing.
        return when (kind) {
            0 -> VideoRemoveWatermarkStateHolder.configureAnalyticsEvent(it as AnalyticsEventBuilder)

            else -> {
                // The cast only checks the type; the result is always Unit.
                it as SharePlatform
                Unit
            }
        }
    }
}
