/*
 * Turns a per-item key function into a key lookup by index over items.
 */
package com.lormeren.video.business.home

private class HomeHorizontalNavigationItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
