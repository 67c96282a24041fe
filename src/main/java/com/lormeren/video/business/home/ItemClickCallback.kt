/*
 * Adapts a callback that takes an index and a project item to one that takes only the item. The
 * index is dropped.
 */
package com.lormeren.video.business.home

class ItemClickCallback(
    private val onItemClick: (ProjectItem) -> Unit
) : (Int, ProjectItem) -> Unit {
    override fun invoke(index: Int, item: ProjectItem) {
        onItemClick(item)
    }
}
