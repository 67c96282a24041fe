/*
 * Accepts an edit only when it has at most 140 characters, then reports whatever text is held.
 */
package com.lormeren.video.business.magic.background

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextLimitChangeHandler(
    val onTextChange: (String) -> Unit,
    val valueState: MutableState<TextFieldValue>,
    val contentState: MutableState<String>,
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Apply character limit
        if (it.text.length <= 140) {
            valueState.value = it.limitTextLength()
        }

        // Runs even for a refused edit, so a 141-character paste sends the previous text again to
        // contentState and onTextChange.
        contentState.value = valueState.value.text
        onTextChange(valueState.value.text)
    }
}
