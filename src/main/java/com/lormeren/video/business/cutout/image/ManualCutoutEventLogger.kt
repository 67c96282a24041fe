/*
 * Adds three fixed string parameters, page_name, from and edit_func, to the given analytics event
 * builder on each call.
 */
package com.lormeren.video.business.cutout.image

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

object ManualCutoutEventLogger : Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam(name = "page_name", value = "首页")
        builder.addStringParam(name = "from", value = "图片编辑")
        builder.addStringParam(name = "edit_func", value = "手动抠图")
    }
}
