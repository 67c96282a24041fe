package com.lormeren.video.business.magic.replace

import androidx.compose.runtime.W_2
import androidx.compose.ui.text.input.TextFieldValue

class MaxLengthTextFilter(
    val textChangeLambda: (String) -> Unit,
    val textState: W_2<TextFieldValue>,
    val maxText: W_2<String>
) : (TextFieldValue) -> Unit {
    override fun invoke(input: TextFieldValue) {
        var value = input
        val length = value.a.a.length
        val state = textState
        // Input is stored only when it is at most 140 characters long. Longer input leaves
        // textState as it was.
        if (length <= 140) {
            val text = value.a.a
            val exceed = text.length - 140
            if (exceed > 0) {
                // selection end is stored in the low 32 bits
                val end = (value.b and 0xffffffffL).toInt()
                val newCursor = end - exceed
                if (newCursor >= 0) {
                    val before = text.substring(0, newCursor)
                    val after = text.substring(end, text.length)
                    value = TextFieldValue.b(
                        value, androidx.compose.foundation.text2.input.m_2.a(before, after),
                        androidx.compose.ui.text.z_2.a(newCursor, newCursor), 4
                    )
                } else {
                    value = TextFieldValue.b(
                        value, text.take(140), androidx.compose.ui.text.z_2.a(140, 140),
                        4
                    )
                }
            }
            state.value = value
        }
        // maxText and the callback always receive the stored text, never the raw input. So after
        // rejected input both still see the previous value.
        maxText.value = state.value.a.a
        textChangeLambda(state.value.a.a)
    }
}
