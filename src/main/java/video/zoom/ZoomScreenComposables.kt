package video.zoom

import androidx.compose.runtime.Composable

/**
 * Content of the video zoom screen. Like the bootstrap screen's, it draws nothing of its own: the
 * screen only shows the themed background every screen content is wrapped in (its state holder
 * carries no state either).
 */
object ZoomScreenComposables {
    @JvmField
    val zoomScreenContent: @Composable () -> Unit = {}
}
