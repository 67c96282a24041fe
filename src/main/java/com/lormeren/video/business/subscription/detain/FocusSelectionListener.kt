/*
 * Focus callback that selects the "other" reason each time its field gains focus; losing focus
 * does nothing.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.ui.focus.FocusState

class FocusSelectionListener(
    private val onSelect: (Reason) -> Unit,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) {
            onSelect(Reason.OptionOther)
        }
    }
}
