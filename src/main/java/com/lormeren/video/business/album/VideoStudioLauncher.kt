package com.lormeren.video.business.album

import com.nordadex.androidx.navigation.fragment.screen.ScreenOptionsBuilder

class VideoStudioLauncher(private val screen: AlbumScreen) : Function1<ScreenOptionsBuilder, Unit> {
    override fun invoke(configureNode: ScreenOptionsBuilder) {
        // The album route becomes the pop-up node only when sourceRoute is true; otherwise the
        // options stay untouched.
        if (screen.albumInclusive) {
            configureNode.setNode(AlbumScreen.ROUTE, AlbumPopUpToConfig())
        }
    }
}
