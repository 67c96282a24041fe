/*
 * Text-field change callback that passes each new value through limitTextLength before storing it,
 * so the state holds only the processed value.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lormeren.video.business.magic.background.limitTextLength

class TextFieldValueUpdater(
    private val state: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        state.value = newValue.limitTextLength()
    }
}
