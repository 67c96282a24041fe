/*
 * Fills a makeup analytics event with fixed labels, the selected entity's analyticsId and the
 * current makeup level.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import tracking.AnalyticsContext

class MakeupLevelLogger(private val controller: MakeupEditController) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("from_module", "视频编辑")
        e.addStringParam("position", AnalyticsContext.PAGE_NAME)
        e.addStringParam("sucai_name", "妆容")
        e.addStringParam("cidc_sucai_id_0", controller.selectedEntityState.value.analyticsId)
        // A null progress is reported as level 0.
        e.addIntParam(controller.progressState.value ?: 0, "makeup_level")
    }
}
