package com.lormeren.video.business.magic.replace

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.ui.graphics.q1_2
import androidx.compose.ui.text.input.TextFieldValue

class MagicTextFieldDecorator(
    val value: TextFieldValue,
    val enabled: Boolean,
    val maxLength: androidx.compose.ui.text.input.N_2,
    val remark: androidx.compose.foundation.interaction.j_2,
    val readOnlyLabel: (androidx.compose.runtime.f_2, Int) -> Unit,
    val singleLine: q1_2,
    val textStyle: TextFieldColors
) : ((androidx.compose.runtime.f_2, Int) -> Unit, androidx.compose.runtime.f_2, Int) -> Unit {

    override fun invoke(
        innerTextField: (androidx.compose.runtime.f_2, Int) -> Unit,
        composer: androidx.compose.runtime.f_2,
        changed: Int
    ) {
        var dirty = changed
        // If changed carries no bits in 0x6 for innerTextField, they are derived here: 4 when
        // composer.y(innerTextField) is true, otherwise 2.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.y(innerTextField)) 4 else 2)
        }
        // Drawing is skipped only when the masked bits equal 18 and composer.i() is true.
        if ((dirty and 0x13) == 18 && composer.i()) {
            composer.F()
        } else {
            val defaults = TextFieldDefaults.a
            val text = value.a.a
            val contentPadding = androidx.compose.foundation.layout.J_2(16.0F, 12.0F, 16.0F, 12.0F)
            // (dirty shl 3) and 0x70 moves innerTextField's bits into the slot of the second
            // argument. For example, dirty 4 becomes 32 and dirty 6 becomes 48.
            defaults.c(
                text, innerTextField, enabled, false, maxLength, remark, false, null, readOnlyLabel,
                null, null, null, null, null, singleLine, textStyle, contentPadding, null, composer,
                (dirty shl 3) and 0x70, 100663296, 137216
            )
        }
    }
}
