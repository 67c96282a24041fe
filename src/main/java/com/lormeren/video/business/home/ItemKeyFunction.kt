/*
 * Adapts an (index, item) key function to an index-only key lambda by reading items[index].
 */
package com.lormeren.video.business.home

/**
 * `itemsIndexed(key = …)`：`(Int) -> Any`。
 */
private class ItemKeyFunction(
    private val key: (Int, ProjectItem) -> Any,
    private val items: List<ProjectItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
