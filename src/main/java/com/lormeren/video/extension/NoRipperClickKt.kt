/*
 * Adds a click handler that shows no visual feedback, appended to the receiver modifier.
 */
package com.lormeren.video.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Clickable without an indication (no ripple). */
@Composable
fun Modifier.noRipperClick(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {
    // The remembered interaction source persists across recompositions. The nulls are indication,
    // click label and role.
    return this.then(
        Modifier.clickable(remember { MutableInteractionSource() }, null, enabled, null, null, onClick)
    )
}
