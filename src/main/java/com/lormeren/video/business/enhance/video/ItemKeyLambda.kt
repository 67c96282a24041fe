/*
 * Turns a per-item key function into an index lookup, so the list can ask for keys by position.
 */
package com.lormeren.video.business.enhance.video

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    operator override fun invoke(p1: Int): Any? {
        return key.invoke(items[p1])
    }
}
