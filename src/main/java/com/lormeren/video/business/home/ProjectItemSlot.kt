/*
 * Draws a 24 dp action button inside a Row as composable slot content. The button's click action
 * is remembered and rebuilt only when the callback or the item changes. The button uses a fixed
 * drawable and colour, and a font size converted from 20 units.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.R
import subscription.compose.ActionButton
import ui.DpUnits

class ProjectItemSlot(
    private val onItemClick: (HomeProjectItemData) -> Unit,
    private val item: HomeProjectItemData
) : Function3<RowScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        // When the change flags report nothing to update and the composer allows skipping, the
        // whole group is skipped and the earlier output is kept.
        if ((p3 and 0x11) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            val dpValue = DpUnits.toPx(20)
            val modifier = Modifier.size(24.dp)
            p2.startReplaceableGroup(-77899210)
            // Using or instead of || runs both changed calls, so each one checks its value on
            // every pass.
            val changed = p2.changed(onItemClick) or p2.changed(item)
            var internalQuery = p2.rememberedValue()
            // Composer.Empty means nothing has been stored at this slot yet, which is the case on
            // first composition.
            if (changed || internalQuery === Composer.Empty) {
                internalQuery = SwitchableCallbackAction(0, onItemClick, item)
                p2.updateRememberedValue(internalQuery)
            }
            p2.endReplaceableGroup()
            // Flags 25008 and defaults 8168: only id, modifier, colour, font size and click are given.
            composeWith(p2, 0) {
            ActionButton(
                R.drawable.ic_workaround_22,
                modifier,
                colorBadgeOrangeAlt,
                fontSize = dpValue,
                onClick = internalQuery as () -> Unit,
            )
            }
        }
    }
}
