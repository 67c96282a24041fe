/*
 * Renders one lazy-list row according to item type: PROJECT becomes ProjectItemCard, MULTITASK
 * becomes MultiTaskItem, and RALMEVEL becomes ProjectListItem. Each row first works out its
 * selection by processId. It then gets click and toggle handlers built inside remember, keyed on
 * the values they capture, so the same handler instance is reused across recompositions until one
 * of those inputs changes.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * `items(…) { }` 的 `item` 块；捕获列表项依赖。
 */
private class ProjectPagerItemContent(
    private val items: List<ProjectItem>,
    private val selectedList: List<ProjectItem>,
    private val isBatchModel: Boolean,
    private val isDark: Boolean,
    private val onButtonMoreClick: (ProjectItem) -> Unit,
    private val onCheckedChange: (ProjectItem, Boolean) -> Unit,
    private val onItemClick: (ProjectItem, Int) -> Unit,
    private val onTaskStatusBtnClick: (ProjectItem) -> Unit,
    private val onRalmeVelCancelClick: (ProjectItem) -> Unit
) {
    /**
     * Called like the item lambda, with the lazy item scope and the row's index.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val current = items[index]
        // Matches by processId, so an equal-id copy counts as selected; for example, a
        // selectedList holding id 7 marks any item whose processId is 7. The check may scan all of
        // selectedList for each row.
        val isSelected = selectedList.any { it.processId == current.processId }
        when (current.projectItemType) {
            ProjectItemType.PROJECT -> ProjectItemCard(
                isBatchModel,
                isDark,
                isSelected = isSelected,
                false,
                projectItem = current,
                onButtonMoreClick = onButtonMoreClick,
                onItemClick = remember(isBatchModel, onCheckedChange, current, isSelected, onItemClick, index) {
                    // The keys list every value the handler captures; a missing key would leave a
                    // handler holding an old selection state or index after that value changes.
                    ProjectItemClickHandler(
                        isBatchModel,
                        onCheckedChange,
                        current,
                        isSelected,
                        onItemClick,
                        index
                    )
                },
                onCheckedChange = remember(onCheckedChange, current) { ItemToggleBinder(onCheckedChange, current) }
            )

            // Same wiring as PROJECT, plus the task-status callback, using ItemClickHandler and
            // ItemCheckedBinder.
            ProjectItemType.MULTITASK -> MultiTaskItem(
                isBatchModel,
                isDark,
                isSelected,
                projectItem = current,
                onButtonMoreClick = onButtonMoreClick,
                onTaskStatusBtnClick = onTaskStatusBtnClick,
                onItemClick = remember(isBatchModel, onCheckedChange, current, isSelected, onItemClick, index) {
                    ItemClickHandler(
                        isBatchModel,
                        onCheckedChange,
                        current,
                        isSelected,
                        onItemClick,
                        index
                    )
                },
                onCheckedChange = remember(onCheckedChange, current) { ItemCheckedBinder(onCheckedChange, current) }
            )

            // Handlers are remembered into locals before the call, with the same keys as the other
            // branches.
            ProjectItemType.RALMEVEL -> {
                val onClick = remember(isBatchModel, onCheckedChange, current, isSelected, onItemClick, index) {
                    RalmeVelItemClickHandler(
                        isBatchModel,
                        onCheckedChange,
                        current,
                        isSelected,
                        onItemClick,
                        index
                    )
                }
                // Rebuilt only when onCheckedChange or the item changes, since it captures nothing
                // else.
                val onTgl = remember(onCheckedChange, current) { HomeBooleanCallbackBinding(onCheckedChange, current) }
                ProjectListItem(
                    isBatchModel,
                    isDark,
                    isSelected = isSelected,
                    listItem = current,
                    onButtonMoreClick,
                    onRalmeVelCancelClick = onRalmeVelCancelClick,
                    onItemClick = onClick,
                    onCheckedChange = onTgl
                )
            }
        }
    }
}
