/*
 * Adapts an item-based content type function to index lookups; an index outside items throws.
 */
package com.lormeren.video.business.bodytune

/**
 * 按下标取 contentType：invoke(index) → contentType(items[index])
 */
class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
