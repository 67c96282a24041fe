/*
 * Adds a target_type string parameter to an analytics event, with a different code for pro and
 * non-pro targets.
 */
package com.lormeren.video.business.enhance.guide

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class TargetTypeEventLogger(
    private val isTargetPro: Boolean
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(it: AnalyticsEventBuilder) {
        it.addStringParam(
            "target_type",
            if (isTargetPro) "101" + "002" else "101" + "001"
        )
    }
}
