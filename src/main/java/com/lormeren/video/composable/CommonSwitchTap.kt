/*
 * Turns a tap anywhere in the pointer scope into a request for the opposite checked value.
 * checkedState itself is never written, so the caller must update it.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.commonSwitchTap(
    onCheckChanged: ((Boolean) -> Unit)?,
    checkedState: MutableState<Boolean>
) {
    // With a null callback, taps are still detected but nothing happens.
    this.detectTapGestures(onTap = {
        onCheckChanged?.invoke(!checkedState.value)
    })
}
