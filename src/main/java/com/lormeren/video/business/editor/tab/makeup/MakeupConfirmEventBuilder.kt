package com.lormeren.video.business.editor.tab.makeup

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * The parameters of the makeup tab's confirm event (ig_videoedit_func_yes): the chosen material and
 * its level, reported as the makeup screen reports its own confirm.
 */
class MakeupConfirmEventBuilder(private val controller: MakeupEditController) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("from_module", "视频编辑")
        e.addStringParam("position", "首页")
        e.addStringParam("sucai_name", "妆容")
        e.addStringParam("cidc_sucai_id_0", controller.selectedEntityState.value.analyticsId)
        // A null level (none selected) is reported as 0.
        e.addIntParam(controller.progressState.value ?: 0, "makeup_level")
    }
}
