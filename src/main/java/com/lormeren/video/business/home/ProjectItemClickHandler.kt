/*
 * Handles a tap on a project item: in selection mode it flips the item's checked flag through
 * onToggle, otherwise it reports the stored index and item. The argument p1 is ignored.
 */
package com.lormeren.video.business.home

class ProjectItemClickHandler(
    private val isSelected: Boolean,
    private val onToggle: (HomeProjectItemData, Boolean) -> Unit,
    private val item: HomeProjectItemData,
    private val isChecked: Boolean,
    private val onIndexClick: (Int, HomeProjectItemData) -> Unit,
    private val index: Int
) : Function1<HomeProjectItemData, Unit> {
    override fun invoke(p1: HomeProjectItemData) {
        if (isSelected) {
            // Example: if isChecked is true, this calls onToggle(item, false).
            val newValue = !isChecked
            onToggle(item, newValue)
        } else {
            val currentIndex = index
            onIndexClick(currentIndex, item)
        }
    }
}
