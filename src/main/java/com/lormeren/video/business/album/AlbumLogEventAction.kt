/*
 * Fills an analytics event with the media type and source, plus the album screen's meme and
 * category ids when present.
 */
package com.lormeren.video.business.album

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AlbumLogEventAction(
    val mediaType: String,
    val from: String,
    val screen: AlbumScreen,
) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(p1: AnalyticsEventBuilder) {
        p1.addStringParam("media_type", mediaType)
        p1.addStringParam("from", from)
        screen.whackyMaterialId?.let {
            p1.addStringParam("meme_id", it.toString())
        }
        // A blank category id adds no param, while the meme id is added whenever it is non-null.
        screen.whackyCategoryId?.takeIf { it.isNotBlank() }?.let {
            p1.addStringParam("category_id", it)
        }
    }
}
