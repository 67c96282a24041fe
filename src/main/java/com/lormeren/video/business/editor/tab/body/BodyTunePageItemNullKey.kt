package com.lormeren.video.business.editor.tab.body

/**
 * Maps every item to null.
 */
object BodyTunePageItemNullKey : (Any?) -> Nothing?  {
    /**
     * Every argument, null included, yields null; it never throws.
     */
    override fun invoke(p1: Any?) = null
}
