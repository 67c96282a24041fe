/*
 * Adapts a per-item content-type function into a per-index lookup over items, for lazy lists.
 */
package com.lormeren.video.business.home

private class HomeHorizontalNavigationItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
