/*
 * Toggles a switch on tap. Each tap reports the opposite of the checked value read at that moment,
 * and the caller applies the change.
 */
package com.lormeren.video.business.devil

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectDevilSwitchTap(
    onCheckChanged: ((Boolean) -> Unit)?,
    checkedState: State<Boolean>
) {
    detectTapGestures {
        onCheckChanged?.invoke(!checkedState.value)
    }
}
