/*
 * Turns a list of share platforms into a LazyListScope builder that emits one SharePlatformItem
 * per platform, each given the same itemContent callback.
 */
package com.lormeren.video.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.composable.SharePlatformItem

class LazyRowItems(
    private val items: List<SharePlatform>,
    private val itemContent: (SharePlatform) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * An empty list adds no items, and the items appear in list order.
     */
    override fun invoke(scope: LazyListScope) {
        // Uses the items overload without keys, so the items are identified by position.
        scope.items(items) { platform ->
            SharePlatformItem(platform, itemContent)
        }
    }
}
