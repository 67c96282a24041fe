/*
 * Adds the analytics page name, a fixed source label and the given edit function name to an event
 * builder as string parameters.
 */
package com.lormeren.video.business.editor.tab.body

import tracking.AnalyticsContext
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * Fills the event parameters for the edited function.
 */
class EditFuncLogger(private val editFunc: String) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(it: AnalyticsEventBuilder) {
        it.addStringParam("page_name", AnalyticsContext.pageName)
        it.addStringParam("from", "\u89c6\u9891\u7f16\u8f91")
        it.addStringParam("edit_func", editFunc)
    }
}
