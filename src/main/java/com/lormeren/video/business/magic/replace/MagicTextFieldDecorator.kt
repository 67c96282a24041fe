/*
 * Decorates a text field by drawing Material 3 TextFieldDefaults.DecorationBox around the inner
 * text composable it is given. The box uses the stored TextFieldValue's text, the enabled flag and
 * the other constructor values, passed positionally, plus fixed content padding. The two false
 * arguments and the null slots are constants. Drawing is skipped only under the change-bit test
 * below.
 */
package com.lormeren.video.business.magic.replace

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.home.composeWith

@OptIn(ExperimentalMaterial3Api::class)
class MagicTextFieldDecorator(
    val value: TextFieldValue,
    val enabled: Boolean,
    val maxLength: VisualTransformation,
    val remark: MutableInteractionSource,
    val readOnlyLabel: (Composer, Int) -> Unit,
    val singleLine: Shape,
    val textStyle: TextFieldColors
) : ((Composer, Int) -> Unit, Composer, Int) -> Unit {

    override fun invoke(
        innerTextField: (Composer, Int) -> Unit,
        composer: Composer,
        changed: Int
    ) {
        // Worked trace: changed = 16 with an unchanged innerTextField gives dirty = 18, and 18
        // masked by 0x13 stays 18, so a skipping composer skips; if innerTextField changed, dirty
        // = 20, which masks to 16, so the box is drawn again.
        var dirty = changed
        // If changed carries no bits in 0x6 for innerTextField, they are derived here: 4 when
        // composer.changedInstance(innerTextField) is true, otherwise 2.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changedInstance(innerTextField)) 4 else 2)
        }
        // Drawing is skipped only when the masked bits equal 18 and composer.skipping is true.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val defaults = TextFieldDefaults
            val text = value.text
            // PaddingValues takes start, top, end and bottom, so the padding is 16dp left and
            // right and 12dp above and below.
            val contentPadding = PaddingValues(16.0F.dp, 12.0F.dp, 16.0F.dp, 12.0F.dp)
            composeWith(composer, 0) {
                defaults.DecorationBox(
                    text, innerTextField as @Composable () -> Unit, enabled, false, maxLength, remark, false, null,
                    readOnlyLabel as @Composable () -> Unit,
                    null, null, null, null, null, singleLine, textStyle, contentPadding
                )
            }
        }
    }
}
