/*
 * Fills an analytics event with a single fixed page_name value.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class MakeupPageLogger : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("page_name", "妆容")
    }
}
