/*
 * Adds the current page name, a fixed source label and the given function label to an analytics
 * event; logFacialEffectClick supplies the part label.
 */
package com.lormeren.video.business.editor.tab.facial

import tracking.AnalyticsContext
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class EditFuncEventBuilder(private val editFunc: String) : Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("page_name", AnalyticsContext.pageName)
        builder.addStringParam("from", "视频编辑")
        builder.addStringParam("edit_func", editFunc)
    }
}
