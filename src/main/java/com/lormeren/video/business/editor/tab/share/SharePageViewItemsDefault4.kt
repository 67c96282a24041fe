/*
 * Renders one share-platform row of a lazy list by reading the platform at the given index and
 * passing it, with a remembered click handler, to SharePlatformItem.
 */
package com.lormeren.video.business.editor.tab.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.composable.SharePlatformItem

class SharePageViewItemsDefault4(
    private val items: List<SharePlatform>,
    private val onClick: ((SharePlatform) -> Unit)?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val platform = items[index]
        // The click handler is kept across recompositions until onClick changes.
        val handler = remember(onClick) { SharePlatformClickHandler(onClick) }
        SharePlatformItem(platform, handler)
    }
}
