/*
 * Fills an analytics event with the current page name, a fixed source label, and the nonzero
 * facial parts read from the page's reshape controller.
 */
package com.lormeren.video.business.editor.tab.facial

import tracking.AnalyticsContext
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class CutSubFunctionEventBuilder(
    private val page: FaceTunePage
) : Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("page_name", AnalyticsContext.pageName)
        builder.addStringParam("module_id", "")
        builder.addStringParam("from", "视频编辑")
        // This is read each time the builder runs, so it reflects the slider values at logging
        // time.
        builder.addStringParam(
            "cut_sub_function_bar",
            page.stateHolder.facialReshapeEditController.buildAnalyticsNames()
        )
    }
}
