/*
 * Maps a lazy list index to the content type computed for the item at that index.
 */
package com.lormeren.video.business.magic.background

import recommend.RecommendedItem

class LazyItemsContentTypeLambda(
    private val contentType: (item: RecommendedItem) -> Any?,
    private val items: List<RecommendedItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
