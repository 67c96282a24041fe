package com.lormeren.video.business.editor.tab.makeup

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * Adds fixed module, position and material name values, plus the clicked id.
 */
class MakeupMaterialClickLogger(private val materialId: String?) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("from_module", "视频编辑")
        e.addStringParam("position", "首页")
        e.addStringParam("sucai_name", "妆容")
        // A null id is left out, as Analytics drops null values from the event anyway.
        materialId?.let { e.addStringParam("sucai_id", it) }
    }
}
