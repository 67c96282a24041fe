/*
 * Adds the same parameters as MemeEventLogger, written as an explicit Function1 implementation:
 * three fixed values and meme_id every time, with category_id only when it is not blank.
 */
package com.lormeren.video.business.whacky

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

internal class MemeEventLoggerB(
    private val memeId: String,
    private val categoryId: String,
) : Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(ev: AnalyticsEventBuilder) {
        ev.addStringParam("mode", "quick")
        ev.addStringParam("icon_name", "meme")
        ev.addStringParam("from", "project")
        ev.addStringParam("meme_id", memeId)
        if (categoryId.isNotBlank()) ev.addStringParam("category_id", categoryId)
    }
}
