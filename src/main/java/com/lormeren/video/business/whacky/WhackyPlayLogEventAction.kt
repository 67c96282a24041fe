/*
 * Adds the meme id and, when set, the category id to an analytics event, for use as an event
 * builder callback.
 */
package com.lormeren.video.business.whacky

import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class WhackyPlayLogEventAction(
    val memeId: String,
    val enhanceParams: WhackyPlayEnhanceParams
) : (AnalyticsEventBuilder) -> Unit {

    override fun invoke(e: AnalyticsEventBuilder) {
        e.addStringParam("meme_id", memeId)
        // A null or blank category id is skipped rather than logged as an empty param.
        enhanceParams.categoryId?.takeIf { it.isNotBlank() }?.let { categoryId ->
            e.addStringParam("category_id", categoryId)
        }
    }
}
