/*
 * Adapts an untyped focus-change event into a Boolean callback by reading isFocused from the
 * FocusState.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.ui.focus.FocusState

class FocusChangeListener(
    private val callback: (Boolean) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val isFocused: Boolean = (value as FocusState).isFocused
        this.callback.invoke(isFocused)
    }
}
