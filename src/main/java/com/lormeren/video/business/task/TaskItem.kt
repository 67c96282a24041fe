package com.lormeren.video.business.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.project.multitasking.MultiTaskUiData

/**
 * One task row of the task list. A tap on the row opens the task ([onItemClick]); the row's parts
 * (thumbnail with its state overlays, the action button that calls [onButtonClick], title and
 * info rows) are laid out by TaskItemConstraintContent.
 */
@Composable
fun TaskItem(
    data: MultiTaskUiData,
    onButtonClick: (MultiTaskUiData) -> Unit,
    onItemClick: (MultiTaskUiData) -> Unit,
    isSubscriber: Boolean,
) {
    ConstraintLayout(Modifier.fillMaxWidth().clickable { onItemClick(data) }) {
        // The layout keeps no helpers here, so there is nothing to redo when they change.
        TaskItemConstraintContent(this, 0, {}, onButtonClick, data, isSubscriber).invoke(currentComposer, 0)
    }
}
