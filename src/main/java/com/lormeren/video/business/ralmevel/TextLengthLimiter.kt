/*
 * Filters each text-field change. Over 1000 characters, it shows a toast at most once per 3500 ms,
 * tracked in the shared timestamp state. It then removes the excess just before the cursor, or
 * keeps only the first 1000 characters when the cursor is too near the start. The result goes into
 * textState, and then its text goes to onTextChanged.
 */
package com.lormeren.video.business.ralmevel

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.lormeren.video.utils.XToast
import appcontext.AppContextHolder

/** Caps text field input at 1000 characters, showing a throttled toast when the limit is exceeded. */
internal class TextLengthLimiter(
    val onTextChanged: (String) -> Unit,
    val toastState: MutableLongState,
    val textState: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        var adjustedValue = newValue
        if (newValue.text.length > 1000) {
            val now = SystemClock.uptimeMillis()
            // uptimeMillis counts monotonically from boot, so changes to the wall clock cannot
            // break the throttle.
            if (now - toastState.longValue > 3500L) {
                XToast.show(AppContextHolder.context.getString(2131886115))
                toastState.longValue = now
            }
            val currentText = newValue.text
            val overFlow = currentText.length - 1000
            if (overFlow > 0) {
                val cursor = newValue.selection.end
                // With length 1010 and the cursor at 600, overflow is 10, so characters 590 to 599
                // go and the cursor rests at 590. This drops the newest insertion.
                val removeStart = cursor - overFlow
                if (removeStart >= 0) {
                    val truncated = currentText.substring(0, removeStart) + currentText.substring(
                        cursor,
                        currentText.length
                    )
                    adjustedValue = newValue.copy(
                        text = truncated,
                        selection = TextRange(removeStart, removeStart)
                    )
                } else {
                    // With the cursor at 3 and an overflow of 5, removeStart is -2, so the tail is
                    // cut instead and the cursor moves to 1000.
                    adjustedValue = newValue.copy(
                        text = currentText.take(1000),
                        selection = TextRange(1000, 1000)
                    )
                }
            }
        }
        // The capped value goes into the field state before the callback, so both see the same
        // text.
        textState.value = adjustedValue
        onTextChanged(adjustedValue.text)
    }
}
