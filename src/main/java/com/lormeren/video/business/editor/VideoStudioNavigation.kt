/*
 * Opens the video studio screen by route. The given values are copied into a VideoStudioLauncher,
 * which is then written into the screen's state as its arguments.
 */
package com.lormeren.video.business.editor

import androidx.compose.runtime.staticCompositionLocalOf
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

/**
 * Composables with no provider above them read false. Because the local is static, changing the
 * provided value recomposes the whole subtree under the provider.
 */
val LocalPlatformHostful = staticCompositionLocalOf { false }

fun FragmentNavigator.navigateToVideoStudio(
    filePath: String? = null,
    dayuFrom: String?,
    dayuIconName: String?,
    type: String? = null,
    dayuMemeId: String? = null,
    disableDraftPersistence: Boolean = false,
    builder: VideoStudioLauncher.() -> Unit = {}
) {
    openScreenWithCallback(VideoStudioScreen.ROUTE) {
        val launcher = VideoStudioLauncher().also { callback ->
            callback.filePath = filePath
            callback.dayuFrom = dayuFrom
            callback.dayuIconName = dayuIconName
            callback.type = type
            callback.dayuMemeId = dayuMemeId
            callback.disableDraftPersistence = disableDraftPersistence
            // The builder runs after the named values are set, so anything it assigns overrides
            // them.
            builder(callback)
        }
        // The launcher's values become the screen's arguments.
        it.state { launcher.writeTo(this) }
    }
}
