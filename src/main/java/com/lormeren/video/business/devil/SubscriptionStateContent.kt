/*
 * Wraps DevilSwitch in a Row with 18dp end padding and keeps no state of its own, so the switch
 * reflects only the subscribed value the caller passes in.
 */
package com.lormeren.video.business.devil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SubscriptionStateContent(
    subscribed: Boolean,
    onSubscribedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.padding(end = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each toggle's new value goes unchanged to onSubscribedChange.
        DevilSwitch(
            enabled = subscribed,
            onCheckedChange = { onSubscribedChange(it) },
        )
    }
}
