/*
 * Emits one lazy-list item per task group, reading the tasks State once per evaluation so that
 * count, content type and item content all index the same list snapshot.
 */
package com.lormeren.video.business.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lormeren.video.business.trim.NoContentType
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.lormeren.video.project.multitasking.MultiTaskUiData

class TaskListLazyContent(
    private val tasks: State<List<TaskGroup>>,
    private val onTaskClick: (MultiTaskUiData) -> Unit,
    private val onTaskClose: (MultiTaskUiData) -> Unit,
    private val showClose: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val listSnapshot = tasks.value
        // With key null, items are identified only by their index in the snapshot.
        scope.items(
            count = listSnapshot.size,
            key = null,
            contentType = ItemContentTypeLambda(NoContentType, listSnapshot),
            // ItemContent is the compiled form of a composable item lambda.
            itemContent = ItemContent(listSnapshot, onTaskClick, onTaskClose, showClose) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
