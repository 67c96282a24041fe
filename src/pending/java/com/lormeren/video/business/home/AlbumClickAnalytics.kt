package com.lormeren.video.business.home

import com.nordadex.androidx.arch.core.data.datasource.media.MediaData.MediaItem

/**
 * Wraps album-click analytics as a two-argument callback; scene may be null.
 */
internal class AlbumClickAnalytics(
    private val screen: HomeScreen,
) : (MediaItem, String?) -> Unit {

    override fun invoke(item: MediaItem, scene: String?) {
        screen.analyticsAlbumClick(item, scene)
    }
}
