/*
 * Maps a list index to the key function's result for the item at that index.
 */
package com.lormeren.video.dialog

class ItemsDefaultKeyFunction(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
):Function1<Int,Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
