/*
 * Fills an analytics event builder with fixed mode, icon_name and from values plus the given meme
 * id, so it can serve as the parameter block of a logged event.
 */
package com.lormeren.video.business.whacky

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/** 埋点参数：上报 meme_id；若有分类一并上报 category_id */
internal class MemeEventLogger(
    private val memeId: String,
    private val categoryId: String
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(p1: com.nordadex.konnect.analytics.core.AnalyticsEventBuilder) {
        p1.addStringParam("mode", "quick")
        p1.addStringParam("icon_name", "meme")
        p1.addStringParam("from", "project")
        p1.addStringParam("meme_id", memeId)
        // Blank means empty or whitespace only, and in that case the key is left out entirely.
        if (categoryId.isNotBlank()) p1.addStringParam("category_id", categoryId)
    }
}
