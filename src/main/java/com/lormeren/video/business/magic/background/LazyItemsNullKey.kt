/*
 * Key function that gives every item a null key.
 */
package com.lormeren.video.business.magic.background

object LazyItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
