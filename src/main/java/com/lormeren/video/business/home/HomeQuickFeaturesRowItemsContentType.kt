/*
 * Maps a lazy-list index to a content type: it looks up items[index] and passes it to contentType.
 * An out-of-range index throws.
 */
package com.lormeren.video.business.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * 首页快捷项列表的 contentType 映射：按下标取出列表项，再交给 contentType 函数。
 */
class HomeQuickFeaturesRowItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
