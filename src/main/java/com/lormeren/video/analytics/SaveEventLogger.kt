/*
 * Logs a save action, sending the save type and media type as given plus four flags as int params.
 */
package com.lormeren.video.analytics

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class SaveEventLogger(
    private val saveType: Int,
    private val mediaType: String,
    private val title: Boolean,
    private val watermark: Boolean,
    private val people: Boolean,
    private val manual: Boolean
) : Function1<AnalyticsEventBuilder, Unit> {
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.addIntParam(saveType, "save_type")
        builder.addStringParam("media_type", mediaType)
        // Each flag is sent as 1 for true and 0 for false. addIntParam takes the value first, then
        // the param name.
        builder.addIntParam(if (title) 1 else 0, "title")
        builder.addIntParam(if (watermark) 1 else 0, "watermark")
        builder.addIntParam(if (people) 1 else 0, "people")
        builder.addIntParam(if (manual) 1 else 0, "manual")
    }
}
