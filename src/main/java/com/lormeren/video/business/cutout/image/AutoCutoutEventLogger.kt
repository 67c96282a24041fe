/*
 * Fills an analytics event with three fixed string parameters, page_name, from and edit_func,
 * adding the same constant values to the given builder on each call.
 */
package com.lormeren.video.business.cutout.image

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

object AutoCutoutEventLogger : Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam(name = "page_name", value = "\u9996\u9875")
        builder.addStringParam(name = "from", value = "\u56fe\u7247\u7f16\u8f91")
        builder.addStringParam(name = "edit_func", value = "智能抠图")
    }
}
