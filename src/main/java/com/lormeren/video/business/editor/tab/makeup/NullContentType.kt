/*
 * Content-type function that returns null for every item.
 */
package com.lormeren.video.business.editor.tab.makeup

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
