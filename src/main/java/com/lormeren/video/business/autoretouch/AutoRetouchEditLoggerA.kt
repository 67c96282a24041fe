/*
 * Adds three string parameters to an analytics event. Only the from value varies, and it is chosen
 * by the toolbar type.
 */
package com.lormeren.video.business.autoretouch

import com.lormeren.video.composable.ToolBarType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AutoRetouchEditLoggerA(val toolBarType: ToolBarType) :
    Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("page_name", "首页")
        // Any toolbar type other than TOOL gets the second label.
        event.addStringParam("from", if (toolBarType == ToolBarType.TOOL) "图片编辑" else "视频编辑")
        event.addStringParam("edit_func", "自动美颜")
    }
}
