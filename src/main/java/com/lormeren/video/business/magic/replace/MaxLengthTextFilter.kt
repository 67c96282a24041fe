/*
 * Accepts an edited TextFieldValue into textState only when its text has at most 140 characters;
 * longer input leaves textState unchanged. Either way, maxText and textChangeLambda then receive
 * the text held in textState. For example, a 100-character edit is stored and reported, while a
 * 150-character edit reports the previously accepted text.
 */
package com.lormeren.video.business.magic.replace

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class MaxLengthTextFilter(
    val textChangeLambda: (String) -> Unit,
    val textState: MutableState<TextFieldValue>,
    val maxText: MutableState<String>
) : (TextFieldValue) -> Unit {
    override fun invoke(input: TextFieldValue) {
        var value = input
        val length = value.text.length
        val state = textState
        if (length <= 140) {
            val text = value.text
            val exceed = text.length - 140
            if (exceed > 0) {
                // selection end is stored in the low 32 bits
                val end = value.selection.end
                val newCursor = end - exceed
                if (newCursor >= 0) {
                    val before = text.substring(0, newCursor)
                    val after = text.substring(end, text.length)
                    value = value.copy(
                        before + after,
                        TextRange(newCursor, newCursor)
                    )
                } else {
                    value = value.copy(
                        text.take(140), TextRange(140, 140)
                    )
                }
            }
            // Storing the accepted value here lets the reads of state.value below report it.
            state.value = value
        }
        // This reads state.value rather than input, so rejected over-length input reports the last
        // accepted text.
        maxText.value = state.value.text
        textChangeLambda(state.value.text)
    }
}
