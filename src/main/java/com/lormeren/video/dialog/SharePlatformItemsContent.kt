/*
 * Renders one share-platform row of a lazy list for a given index. It looks up items[index] and
 * shows it through SharePlatformItem, with a handler built around the click callback.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.composable.SharePlatformItem

class SharePlatformItemsContent(
    private val items: List<SharePlatform>,
    private val onClickSharePlatform: Function1<SharePlatform, Unit>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val sharePlatform = items[index]
        // Keyed on the callback, so the handler is recreated only when onClickSharePlatform
        // changes.
        val model = remember(onClickSharePlatform) { SharePlatformHandler(onClickSharePlatform) }
        SharePlatformItem(sharePlatform, model)
    }
}
