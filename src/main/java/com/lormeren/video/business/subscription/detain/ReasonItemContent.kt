/*
 * Draws one selectable reason card in a lazy list: a clickable row with a checked or unchecked
 * marker and the reason text, plus a multi-line text field when the Other option is selected.
 * Selection goes out through onReasonSelected, while text, focus and layout position go out
 * through the caller's MutableState and FocusRequester, so the caller owns all the state. The
 * field's window coordinates are written into coordinates, which updateTextFieldBottom later reads
 * to work out how far the field sits above the screen bottom.
 */
package com.lormeren.video.business.subscription.detain

import theme.getColors
import text.AdaptiveText
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.magic.background.MagicTextField
import subscription.compose.StyledStringResText
import app.theme.ThemeColorAccessors

/**
 * Holds no state of its own, so the checked marker only moves after the caller recomposes with a
 * new selectedReason.
 */
@Composable
internal fun LazyItemScope.reasonItemContent(
    items: List<Reason>,
    index: Int,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    onReasonSelected: (Reason) -> Unit,
    selectedReason: Reason?,
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource,
    textFieldValue: MutableState<TextFieldValue>,
    coordinates: MutableState<LayoutCoordinates?>
) {
    // index must lie in 0 until items.size, otherwise this throws IndexOutOfBoundsException.
    val item = items[index]
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(0.5.dp, getColors().border, RoundedCornerShape(8.dp))
            .background(getColors().cardBackground)
            .padding(16.dp)
    ) {
        // Only the row reacts to taps, not the padded card around it; indication = null means the
        // tap draws no ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    // Focus is cleared and the keyboard hidden before the selection is reported,
                    // so moving away from Other takes focus off the text field before it leaves
                    // composition; a null keyboardController skips the hide.
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    onReasonSelected(item)
                },
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses Reason equality, so when selectedReason is null every row shows the unchecked
            // marker.
            if (selectedReason == item) {
                StyledStringResText(
                    R.string.sub_cancel_magic_checked,
                    color = getColors().primaryText,
                    textSize = 16.sp
                )
            } else {
                StyledStringResText(
                    R.string.sub_cancel_magic_time_uncheck,
                    color = getColors().secondaryText,
                    textSize = 16.sp
                )
            }
            AdaptiveText(
                text = item.content,
                color = getColors().primaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 18.sp
            )
        }
        // The field exists only while Other is selected; picking another reason removes it, but
        // textFieldValue keeps the typed text because that state lives with the caller.
        if (item == Reason.OptionOther && selectedReason == item) {
            Spacer(Modifier.size(16.dp))
            MagicTextField(
                value = textFieldValue.value,
                onValueChange = {
                    textFieldValue.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 134.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Focusing the field reports OptionOther again, so the caller hears of it
                        // even when focus comes through focusRequester rather than a row tap.
                        if (it.isFocused) onReasonSelected(Reason.OptionOther)
                    }
                    .clip(RoundedCornerShape(8.dp))
                    .background(getColors().inputBackground)
                    .onGloballyPositioned {
                        // Updated on every placement, so scrolling or resizing refreshes the
                        // position; nothing here clears it when the field leaves composition.
                        coordinates.value = it
                    },
                textStyle = TextStyle(
                    color = getColors().primaryText,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),
                placeholder = {
                    if (textFieldValue.value.text.isEmpty()) {
                        // Shown only while the text is empty, so it disappears with the first
                        // typed character.
                        StyledStringResText(
                            txtId = R.string.gif_reason_placeholder,
                            color = getColors().secondaryText,
                            textSize = 20.sp
                        )
                    }
                },
                interactionSource = interactionSource,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = getColors().primaryText,
                    unfocusedTextColor = getColors().primaryText,
                    focusedContainerColor = getColors().inputBackground,
                    unfocusedContainerColor = getColors().inputBackground,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
        }
    }
    // Lies outside the card, adding a 16.dp gap below every item, the last one included.
    Spacer(Modifier.size(16.dp))
}
