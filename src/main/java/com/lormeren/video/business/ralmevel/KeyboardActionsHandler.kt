/*
 * Serves two untyped callbacks chosen by kind: kind 0 hides the software keyboard on a keyboard
 * action, and any other kind writes a layout's width into a MutableState.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardActionsHandler(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The argument must be a KeyboardActionScope, and a null controller makes the hide
                // a no-op.
                value as KeyboardActionScope
                (target as SoftwareKeyboardController?)?.hide()
            }
            else -> (target as MutableState<Int>).value = (value as LayoutCoordinates).size.width
        }
    }
}
