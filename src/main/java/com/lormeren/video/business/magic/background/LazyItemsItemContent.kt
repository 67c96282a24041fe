/*
 * Draws one cell of a lazy row from a list of page arguments: an album entry gets an icon button
 * and a prompt gets an image button. Each button's click action is stored in the composer and
 * reused until the item or the click callback changes. The whole cell is skipped when its scope
 * and index are reported unchanged and the composer is skipping.
 */
package com.lormeren.video.business.magic.background

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.lormeren.video.business.autoretouch.SlimEffectAction
import com.lormeren.video.business.home.composeWith
import page.PageArgument

class LazyItemsItemContent(private val items: List<PageArgument>, private val onRecommendedItemClick: (PageArgument) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller gave no stability information for the scope, the composer is asked: 4
        // marks the scope changed and 2 marks it unchanged.
        if (changed and 14 == 0) {
            dirty = if (composer.changed(lazyItemScope)) 4 else 2
            dirty = changed or dirty
        }
        if (changed and 112 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The cell is skipped only when the scope reads 2, the index reads 16 and the caller set
        // bit 128, with no other bits in the mask set; for example, 2 + 16 + 128 = 146. Any other
        // pattern, or a composer that is not skipping, composes the cell.
        if (dirty and 731 != 146 || !composer.skipping) {
            val item = items[index]
            composer.startReplaceableGroup(-2062585452)
            // The album entry (the head of the row) shows its glyph, a preset its picture.
            if (item is PageArgument.Album) {
                composer.startReplaceableGroup(-2062516881)
                val graffitiBean = item.resId
                composer.startReplaceableGroup(1734584593)
                val clickChanged = composer.changed(onRecommendedItemClick)
                val itemChanged = composer.changed(item) or clickChanged
                var otherItemClick = composer.rememberedValue()
                // Empty means this is the first composition, so a click action is created then,
                // and again whenever the item or the callback differs.
                if (itemChanged || otherItemClick == Composer.Empty) {
                    otherItemClick = SlimEffectAction(1, item, onRecommendedItemClick)
                    composer.updateRememberedValue(otherItemClick)
                }
                composer.endReplaceableGroup()
                composeWith(composer, 0) { IconButton(graffitiBean, otherItemClick as () -> Unit) }
                composer.endReplaceableGroup()
            } else if (item is PageArgument.Prompt) {
                composer.startReplaceableGroup(-2062251831)
                val brushBean = item.resId
                composer.startReplaceableGroup(1734593329)
                val clickChanged = composer.changed(onRecommendedItemClick)
                val itemChanged = composer.changed(item) or clickChanged
                var brushItemClick = composer.rememberedValue()
                if (itemChanged || brushItemClick == Composer.Empty) {
                    brushItemClick = InvokeWithItemAction(onRecommendedItemClick, item)
                    composer.updateRememberedValue(brushItemClick)
                }
                composer.endReplaceableGroup()
                composeWith(composer, 0) { ImageButton(brushBean, brushItemClick as () -> Unit) }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1734580303)
                composer.endReplaceableGroup()
                // Any subtype other than Album or Prompt ends composition with an exception.
                throw NoWhenBranchMatchedException()
            }
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
