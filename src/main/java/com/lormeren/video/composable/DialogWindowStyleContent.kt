/*
 * Wraps dialog content so that, on each composition, the hosting dialog window gets the given
 * animation style and gravity before the content is emitted.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Sets the dialog window's animations and gravity, then shows the content.
 */
class DialogWindowStyleContent(
    private val content: @Composable () -> Unit,
    private val windowAnimations: Int,
    private val gravity: Int
) {

    @Composable
     operator fun invoke() {
        // The cast requires a view parent that implements DialogWindowProvider, as a Compose
        // Dialog provides; any other parent throws ClassCastException.
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        dialogWindowProvider.window.run {
            setWindowAnimations(windowAnimations)
            setGravity(gravity)
        }
        content()
    }
}
