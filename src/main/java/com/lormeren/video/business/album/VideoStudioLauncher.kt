package com.lormeren.video.business.album

import com.nordadex.androidx.navigation.fragment.screen.ScreenOptionsBuilder

class VideoStudioLauncher(private val screen: AlbumScreen) : Function1<ScreenOptionsBuilder, Unit> {
    override fun invoke(configureNode: ScreenOptionsBuilder) {
        // The album route becomes the pop-up node only when the album was opened inclusive.
        if (screen.albumInclusive) {
            configureNode.setNode(AlbumScreen.ROUTE, AlbumPopUpToConfig())
        }
        // The studio opens the tab of the feature the album was opened for, and reports its source.
        configureNode.state { putEncodedString("feature_id", screen.featureId); putEncodedString("dayu_from", screen.track) }
    }
}
