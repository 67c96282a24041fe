/*
 * Adapts a per-item content type function to an index-based one by looking the item up first; an
 * index outside items throws.
 */
package com.lormeren.video.business.enhance.video

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    operator override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }

}
