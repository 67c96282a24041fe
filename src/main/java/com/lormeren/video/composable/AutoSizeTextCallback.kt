/*
 * Serves as AutoSizeText's onTextLayout callback. Each layout pass checks for height overflow and
 * writes the next size and the shrunk flag into shared state. Text only draws while that flag is
 * true.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

// Steps the font size down towards the range's minimum while the text overflows.
class AutoSizeTextCallback(
    private val sizeRange: FontSizeRange,
    private val fontSizeState: MutableState<Float>,
    private val shrunkState: MutableState<Boolean>
) : (TextLayoutResult) -> Unit {
    override fun invoke(layoutResult: TextLayoutResult) {
        if (layoutResult.didOverflowHeight) {
            // The text overflows after it was already shown. Step down once, clamped to the
            // minimum, and hide the text until a later pass settles.
            if (fontSizeState.value > sizeRange.minValue && shrunkState.value) {
                fontSizeState.value = (fontSizeState.value - sizeRange.stepValue).coerceAtLeast(sizeRange.minValue)
                shrunkState.value = false
            } else if (!shrunkState.value) {
                val newSize = fontSizeState.value - sizeRange.stepValue
                if (newSize <= sizeRange.minValue) {
                    fontSizeState.value = sizeRange.minValue
                    shrunkState.value = true
                } else {
                    fontSizeState.value = newSize
                }
            } else {
                shrunkState.value = true
            }
        } else {
            shrunkState.value = true
        }
    }
}
