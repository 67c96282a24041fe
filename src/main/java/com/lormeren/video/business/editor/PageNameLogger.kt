/*
 * Analytics builder step that adds the fixed page name to the event being built as its page_name
 * string parameter.
 */
package com.lormeren.video.business.editor

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class PageNameLogger(private val pageName: String) : (AnalyticsEventBuilder) -> Unit {

    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("page_name", pageName)
    }
}
