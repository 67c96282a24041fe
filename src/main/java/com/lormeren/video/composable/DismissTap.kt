/*
 * Calls the dismiss callback on every tap detected in this pointer-input scope.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.dismissOnTap(onDismissRequest: () -> Unit) {
    detectTapGestures {
        onDismissRequest()
    }
}
