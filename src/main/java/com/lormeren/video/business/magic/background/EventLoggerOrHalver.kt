/*
 * Acts as a two-mode function: mode 0 adds three fixed string params to an AnalyticsEventBuilder
 * and returns Unit, and any other mode halves an Int.
 */
package com.lormeren.video.business.magic.background

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class EventLoggerOrHalver(val mode: Int) : Function1<Any, Any> {
    override fun invoke(p: Any): Any {
        when (mode) {
            0 -> {
                p as AnalyticsEventBuilder
                val event = p
                event.addStringParam("page_name", "首页")
                val event1 = p
                event1.addStringParam("from", "图片编辑")
                val event2 = p
                event2.addStringParam("edit_func", "智能抠图")
                return Unit
            }

            else -> {
                val value = p as Int
                // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
                return value.div(2)
            }
        }
    }

}
