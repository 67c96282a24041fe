@file:JvmName("MultiTaskUiKt")

package com.lormeren.video.business.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import iconfont.IconFontText
import theme.getColors

/**
 * The task list: a bar with back, then the tasks grouped by day. A task's state button goes to
 * onTaskStateClick, a tap on the task itself to onTaskItemClick; the "cancel all" row shows while
 * tasks wait in the queue.
 */
@Composable
fun MultiTaskView(
    stateHolder: MultiTaskStateHolder,
    onBack: () -> Unit,
    onTaskStateClick: (MultiTaskUiData) -> Unit,
    onTaskItemClick: (MultiTaskUiData) -> Unit,
    isSubscriber: Boolean,
) {
    val tasks = stateHolder.taskGroupList.collectAsState()
    val showClearButton = remember(tasks) {
        derivedStateOf { tasks.value.any { group -> group.list.any { it.state == MultiTaskState.WAITING } } }
    }
    AppScaffold(
        containerColor = getColors().pageBackground,
        topBar = {
            Box(
                Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(52.dp),
            ) {
                Box(
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 16.dp)
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBack,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    IconFontText(2131887277, color = getColors().content, fontSize = 24.sp)
                }
            }
        },
    ) { innerPadding ->
        val content = remember(tasks, onTaskStateClick, onTaskItemClick, isSubscriber, showClearButton, stateHolder) {
            MultiTaskContent(tasks, onTaskStateClick, onTaskItemClick, isSubscriber, showClearButton, stateHolder)
        }
        content(innerPadding)
    }
}

/** The task page with no tasks, for the preview: the list itself needs a live state holder. */
@androidx.compose.ui.tooling.preview.Preview
@Composable
fun MultiTaskScreenPreview() {
    AppScaffold(containerColor = getColors().pageBackground) { }
}
