/*
 * The same index adapter for keys: each call reads items at index, then applies key.
 */
package com.lormeren.video.business.bodytune

/**
 * 按下标取 key：invoke(index) → key(items[index])
 */
class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
