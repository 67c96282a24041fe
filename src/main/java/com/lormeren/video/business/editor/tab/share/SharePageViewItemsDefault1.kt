/*
 * A function object that ignores its argument and always returns null.
 */
package com.lormeren.video.business.editor.tab.share

object SharePageViewItemsDefault1 : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
