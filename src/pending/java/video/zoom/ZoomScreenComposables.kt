package video.zoom

import androidx.compose.runtime.Composable

/**
 * Content of [VideoZoomScreen]. Like the bootstrap screen's, it draws nothing of its own: the
 * screen only shows the themed background that BasicScreen wraps every content in (its state
 * holder, VideoZoomStateHolder, carries no state either).
 */
object ZoomScreenComposables {
    @JvmField
    val zoomScreenContent: @Composable () -> Unit = {}
}
