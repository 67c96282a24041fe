package com.lormeren.video.business.editor.cover

import kotlin.jvm.internal.Lambda

class SkinColorListKeyed(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    /**
     * The key function receives the item at that position; an index outside items throws.
     */
    fun invoke(i: Int): Any? {
        return key.invoke(items[i])
    }
}
