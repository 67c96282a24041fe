/*
 * Fills an event builder with album analytics parameters: the given tab and media format, 1 for
 * video items or 2 for any other type, and fixed page, position, album and module values.
 */
package com.lormeren.video.business.album

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AlbumAnalyticsLogger(
    private val fromTab: String,
    private val mediaItem: AlbumMediaItem,
    private val mediaFormat: String
) : (AnalyticsEventBuilder) -> Unit {
    /**
     * Every call writes all seven parameters, whatever the item.
     */
    override fun invoke(logger: AnalyticsEventBuilder) {
        logger.addStringParam("from_tab", fromTab)
        logger.addStringParam("page_name", "首页")
        logger.addIntParam(if (mediaItem.type == MediaType.VIDEO) 1 else 2, "media_type")
        logger.addStringParam("add_position", "全局")
        logger.addStringParam("from_album", "Recent")
        logger.addStringParam("module_id", "blank")
        logger.addStringParam("media_format", mediaFormat)
    }
}
