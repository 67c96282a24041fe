/*
 * Routes a project-item click. In toggle mode, onToggle gets the captured item with value
 * inverted, so true becomes false. Otherwise onSelect gets index and item.
 */
package com.lormeren.video.business.home

class ItemClickHandler(
    val isToggle: Boolean,
    val onToggle: (ProjectItem, Boolean) -> Unit,
    val item: ProjectItem,
    val value: Boolean,
    val onSelect: (Int, ProjectItem) -> Unit,
    val index: Int
) : Function1<ProjectItem, Unit> {

    override fun invoke(it: ProjectItem) {
        if (isToggle) {
            val newValue = !value
            onToggle(item, newValue)
        } else {
            onSelect(index, item)
        }
    }
}
