/*
 * When the album was opened inclusive, makes the album route the pop-up node with
 * AlbumPopUpToDefault; otherwise leaves the options unchanged.
 */
package com.lormeren.video.business.album

import com.nordadex.androidx.navigation.fragment.screen.ScreenOptionsBuilder

class WhackyPlayLauncher(private val screen: AlbumScreen) : Function1<ScreenOptionsBuilder, Unit> {
    override fun invoke(configureNode: ScreenOptionsBuilder) {
        if (screen.albumInclusive) {
            configureNode.setNode(AlbumScreen.ROUTE, AlbumPopUpToDefault())
        }
    }
}
