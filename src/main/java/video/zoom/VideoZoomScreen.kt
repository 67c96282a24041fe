/*
 * Defines a screen that shows the shared zoomScreenContent, and whose companion object is its
 * navigation key "video_zoom".
 */
package video.zoom

import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import screens.BaseScreen

class VideoZoomScreen() : BaseScreen() {

    override fun onCreateView() = ZoomScreenComposables.zoomScreenContent

    open class ZoomScreenKey(p: String) : ScreenDestination<VideoZoomScreen>(p)

    companion object : ZoomScreenKey("video_zoom") {
        /**
         * Points to the companion object itself.
         */
        val key = this
    }
}
