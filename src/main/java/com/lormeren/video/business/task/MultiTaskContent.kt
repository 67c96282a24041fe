/*
 * Renders the multitask screen body as a composable function object that receives the scaffold's
 * inner padding. A full-size box draws an empty-state illustration and message when the task list
 * is empty, and always layers on top a column holding an optional clear-queue banner and a lazy
 * list of task groups. The list body is built by TaskListLazyContent from the same tasks State and
 * click callbacks, while the banner's cancel-all action is built from stateHolder. Reading the
 * State values during composition makes the screen recompose when the list or the banner flag
 * changes.
 */
package com.lormeren.video.business.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.project.multitasking.MultiTaskUiData
import theme.getColors
import text.AdaptiveTextWithDefaults
import androidx.compose.ui.text.font.FontWeight
import subscription.compose.StyledStringResText

/**
 * showClose is passed unchanged to the list items; tasks and showClearButton are State so that
 * their reads here are tracked by Compose.
 */
class MultiTaskContent(
    private val tasks: State<List<TaskGroup>>,
    private val onTaskClick: (MultiTaskUiData) -> Unit,
    private val onTaskClose: (MultiTaskUiData) -> Unit,
    private val showClose: Boolean,
    private val showClearButton: State<Boolean>,
    private val stateHolder: MultiTaskStateHolder,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        Box(
            Modifier
                .fillMaxSize()
                .background(getColors().pageBackground),
        ) {
            // The empty-state block is centered in the whole box and ignores innerPadding; it
            // shares the box with the list column below rather than replacing it.
            if (tasks.value.isEmpty()) {
                Column(
                    Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 50.dp),
                    Arrangement.Top,
                    Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_task_empty),
                        contentDescription = null,
                        modifier = Modifier
                            .width(160.dp)
                            .height(110.dp),
                    )
                    Spacer(modifier = Modifier.size(24.dp))
                    AdaptiveTextWithDefaults(
                        text = R.string.no_editing_tasks_available,
                        color = getColors().hintText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // Composed even when there are no tasks, so an empty LazyColumn sits over the
            // empty-state block.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                Arrangement.Top,
                Alignment.Start,
            ) {
                if (showClearButton.value) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(getColors().bannerBackground)
                            .padding(vertical = 10.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically,
                    ) {
                        Spacer(Modifier.size(16.dp))
                        // weight(1f) gives the label all leftover row width, pushing the
                        // cancel-all link to the end edge while the link keeps its own width.
                        AdaptiveTextWithDefaults(
                            text = R.string.clean_queue,
                            modifier = Modifier.weight(1f),
                            color = getColors().bannerText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp,
                        )
                        Spacer(Modifier.size(10.dp))
                        // Remembered per stateHolder so the click handler object is reused across
                        // recompositions instead of being recreated each time.
                        val onClick = remember(stateHolder) { AlertDialogUpdate(stateHolder) }
                        StyledStringResText(
                            txtId = com.lormeren.video.R.string.cancel_all,
                            modifier = Modifier.clickable(onClick = onClick),
                            color = getColors().linkText,
                            textSize = 16.sp,
                        )
                        Spacer(Modifier.size(16.dp))
                    }
                }
                // Keys are the State holder and callbacks, not the list value; the list is read
                // inside TaskListLazyContent, so a changed list needs no new content object.
                val content = remember(
                    tasks,
                    onTaskClick,
                    onTaskClose,
                    showClose,
                ) { TaskListLazyContent(tasks, onTaskClick, onTaskClose, showClose) }
                // 16dp gaps separate consecutive items; the 8dp top padding adds to the banner or
                // inner padding above.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = content,
                )
            }
        }
    }
}
