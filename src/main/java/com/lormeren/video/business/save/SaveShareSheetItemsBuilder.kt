/*
 * Fills a lazy list with one SharePlatformItem per share platform, in list order, and each item
 * reports the tapped platform through onPickPlatform.
 */
package com.lormeren.video.business.save

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import com.lormeren.video.composable.SharePlatformItem

class SaveShareSheetItemsBuilder(
    private val items: List<SharePlatform>,
    private val onPickPlatform: (SharePlatform) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // With a null key, items are identified by position.
        scope.items(
            count = items.size,
            key = null,
            contentType = { null },
        ) { index ->
            val platform = items[index]
            // Keyed on onPickPlatform, so the wrapper lambda is rebuilt only when the callback
            // changes.
            val onPick = remember(onPickPlatform) { { p: SharePlatform -> onPickPlatform(p) } }
            SharePlatformItem(platform, onPick)
        }
    }
}
