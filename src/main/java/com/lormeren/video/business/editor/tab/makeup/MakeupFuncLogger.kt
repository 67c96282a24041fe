/*
 * Fills an analytics event with the page name, a fixed source module and the edit function label.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import tracking.AnalyticsContext

class MakeupFuncLogger : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("page_name", AnalyticsContext.PAGE_NAME)
        e.addStringParam("from", "视频编辑")
        e.addStringParam("edit_func", "美妆")
    }
}
