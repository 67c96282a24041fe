/*
 * Fills an analytics event with the basic edit page name, an empty module id, a fixed source label
 * and the controller's per-part on/off summary from describeEnabledParts.
 */
package com.lormeren.video.business.editor.tab.body

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import tracking.AnalyticsContext

class BodyTuneAnalyticsLogger(val page: BodyTunePage) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(b: AnalyticsEventBuilder) {
        b.addStringParam("page_name", AnalyticsContext.BasicEditPage)
        b.addStringParam("module_id", "")
        b.addStringParam("from", "视频编辑")
        b.addStringParam(
            "cut_sub_function_bar",
            page.studioStateHolder.bodyTuneEditController.describeEnabledParts()
        )
    }
}
