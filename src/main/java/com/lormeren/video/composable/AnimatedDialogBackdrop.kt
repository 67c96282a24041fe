/*
 * Fills all the space it is given with scrimColor and calls onDismiss on any tap. As a composable
 * function of AnimatedVisibilityScope it fits slots expecting animated content, but it never reads
 * the scope.
 */
package com.lormeren.video.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.Unit

class AnimatedDialogBackdrop(
    private val scrimColor: Color,
    private val onDismiss: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // pointerInput is keyed on onDismiss, so a new callback restarts tap detection rather than
        // calling a stale one.
        Box(
            Modifier
                .fillMaxSize()
                .background(scrimColor)
                .pointerInput(onDismiss) { detectTapGestures { onDismiss() } }
        )
    }
}
