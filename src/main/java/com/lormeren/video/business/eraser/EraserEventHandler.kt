/*
 * Handles two kinds of event from one class, selected by kind. Kind 0 reacts to an export flag
 * from an EraserScreen: when the flag is true, it opens the save screen and then resets the flag.
 * Any other kind applies a URL argument initializer to a navigation ScreenConfig.
 */
package com.lormeren.video.business.eraser

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.save.showSaveScreen
import com.lormeren.video.business.web.UrlArgumentsInit
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class EraserEventHandler(
    val captured: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val eraserScreen = (captured as EraserScreen)
                val isExported = (value as Boolean)
                // A false value does nothing, and the flag is cleared only after the save screen
                // has been requested.
                if (isExported) {
                    // No album URIs are passed and the edit-more option is hidden; the review
                    // callback wraps EraserReviewAction for this screen.
                    eraserScreen.navController.showSaveScreen(eraserScreen.lifecycleScope, albumUris = null, showEditMore = false, onShowGoogleReview = { EraserReviewAction(eraserScreen).invoke() })
                    eraserScreen.stateHolder.exportedEvent.value = false
                }
            }
            else -> {
                val webUrl = (captured as String)
                val node = (value as ScreenConfig)
                // The captured value must be the URL string and the argument a ScreenConfig, or
                // the casts throw.
                node.configureState(UrlArgumentsInit(webUrl))
            }
        }
    }
}
