/*
 * Handles a long press the same way a tap is handled: with isSelected true it calls onToggle with
 * the opposite of isChecked, otherwise onIndexClick with the stored index. It uses the stored
 * item, not p1.
 */
package com.lormeren.video.business.home

class ProjectItemLongClickHandler(
    private val isSelected: Boolean,
    private val onToggle: (HomeProjectItemData, Boolean) -> Unit,
    private val item: HomeProjectItemData,
    private val isChecked: Boolean,
    private val onIndexClick: (Int, HomeProjectItemData) -> Unit,
    private val index: Int
) : Function1<HomeProjectItemData, Unit> {
    override fun invoke(p1: HomeProjectItemData) {
        if (isSelected) {
            // Example: if isChecked is false, this calls onToggle(item, true).
            val newValue = !isChecked
            onToggle(item, newValue)
        } else {
            val currentIndex = index
            onIndexClick(currentIndex, item)
        }
    }
}
