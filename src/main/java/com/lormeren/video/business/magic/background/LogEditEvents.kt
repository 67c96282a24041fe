/*
 * Invoked as a function, adds constant page_name, from and edit_func string parameters to the
 * given event builder.
 */
package com.lormeren.video.business.magic.background

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class LogEditEvents : (AnalyticsEventBuilder) -> Unit {
    override operator fun invoke(it: AnalyticsEventBuilder) {
        it.addStringParam("page_name", "首页")
        it.addStringParam("from", "图片编辑")
        it.addStringParam("edit_func", "手动抠图")
    }
}
