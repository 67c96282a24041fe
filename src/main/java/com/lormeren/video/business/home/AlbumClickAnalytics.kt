/*
 * Function object that forwards an album item click and its optional scene to the home screen's
 * album-click analytics.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.album.AlbumMediaItem

internal class AlbumClickAnalytics(
    private val screen: HomeScreen,
) : (AlbumMediaItem, String?) -> Unit {

    override fun invoke(item: AlbumMediaItem, scene: String?) {
        screen.analyticsAlbumClick(item, scene)
    }
}
