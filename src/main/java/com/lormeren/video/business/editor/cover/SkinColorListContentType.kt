/*
 * Maps a list index to a content type by passing the item at that index to the wrapped function;
 * the untyped overload expects a Number.
 */
package com.lormeren.video.business.editor.cover

import kotlin.jvm.internal.Lambda

class SkinColorListContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(i: Int): Any? {
        return contentType.invoke(items[i])
    }
}
