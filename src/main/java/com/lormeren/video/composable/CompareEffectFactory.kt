/*
 * Supplies the DisposableEffect body for the compare icon. Its dispose callback resets the shared
 * isComparing state and reports false through onCompare.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult

internal class CompareEffectFactory(
    private val onCompare: (Boolean) -> Unit,
    private val isComparing: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Ends a running comparison when the compare icon leaves the composition
        return scope.onDispose {
            // This check keeps onCompare(false) from firing when no press is in progress.
            if (isComparing.value) {
                isComparing.value = false
                onCompare(false)
            }
        }
    }
}
