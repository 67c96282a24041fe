/*
 * Fills a material analytics event with fixed module, position and material-name values. It then
 * adds one cidc_sucai_id_<page> parameter for each entry in the controller's page-to-id map.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class MakeupIdsLogger(private val controller: MakeupEditController) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("from_module", "视频编辑")
        e.addStringParam("position", "首页")
        e.addStringParam("sucai_name", "妆容")
        controller.getPageMIds().forEach { (page: Int, value: String) ->
            e.addStringParam("cidc_sucai_id_$page", value)
        }
    }
}
