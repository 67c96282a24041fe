/*
 * Adapts a typed SelectedState callback to an untyped one-argument function by casting; a value of
 * any other type throws ClassCastException.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.composable.SelectedState

class EraserSelectionCallback(val callback: (SelectedState) -> Unit) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val state = value as SelectedState
        callback(state)
    }
}
