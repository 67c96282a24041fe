/*
 * Maps a lazy list index to the key computed for the item at that index.
 */
package com.lormeren.video.business.magic.background

import recommend.RecommendedItem

class LazyItemsKeyLambda(
    private val key: (item: RecommendedItem) -> Any,
    private val items: List<RecommendedItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
