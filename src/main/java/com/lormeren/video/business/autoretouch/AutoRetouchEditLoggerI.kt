/*
 * Tags an analytics event with a fixed page, a toolbar-dependent source and this logger's
 * edit_func label.
 */
package com.lormeren.video.business.autoretouch

import com.lormeren.video.composable.ToolBarType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AutoRetouchEditLoggerI(val toolBarType: ToolBarType) :
    Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("page_name", "首页")
        // Any toolbar type other than TOOL selects the second label.
        event.addStringParam("from", if (toolBarType == ToolBarType.TOOL) "图片编辑" else "视频编辑")
        event.addStringParam("edit_func", "自动祛黑眼圈")
    }
}
