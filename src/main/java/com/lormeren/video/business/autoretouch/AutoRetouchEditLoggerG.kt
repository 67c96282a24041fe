/*
 * Writes page_name, from and edit_func into the given event. The from value switches on the
 * toolbar type.
 */
package com.lormeren.video.business.autoretouch

import com.lormeren.video.composable.ToolBarType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AutoRetouchEditLoggerG(val toolBarType: ToolBarType) :
    Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(event: AnalyticsEventBuilder) {
        event.addStringParam("page_name", "首页")
        // Any non-TOOL toolbar type falls into the second label.
        event.addStringParam("from", if (toolBarType == ToolBarType.TOOL) "图片编辑" else "视频编辑")
        event.addStringParam("edit_func", "自动祛痘")
    }
}
