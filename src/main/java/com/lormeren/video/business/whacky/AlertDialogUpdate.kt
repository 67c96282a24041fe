/*
 * Fills an analytics event builder with meme_id and, only when the second value is not blank,
 * category_id; logEvent receives it as the parameter block.
 */
package com.lormeren.video.business.whacky

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * meme_guide_click 事件参数：meme_id，以及非空白时的 category_id。
 */
class AlertDialogUpdate(
    private val memeId: String,
    private val categoryId: String
) : Function1<AnalyticsEventBuilder, Unit> {

    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addStringParam("meme_id", memeId)
        categoryId.takeIf { it.isNotBlank() }?.let { value ->
            builder.addStringParam("category_id", value)
        }
    }
}
