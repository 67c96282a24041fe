/*
 * Turns each stored task list into in-memory tasks. Entries that are too old are deleted on IO and
 * skipped. The rest become enhance or eraser beans, and beans left PROGRESSING are reset to
 * WAITING so they can run again. Offline people-removal beans are marked FAILED and saved. After
 * every entry is added, autoRunTask starts queued work.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.utils.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class TaskListCollector(
    private val scope: CoroutineScope,
    private val repository: MultiTaskRepository,
) : FlowCollector<List<MultiTaskEntity>> {
    override suspend fun emit(value: List<MultiTaskEntity>) {
        val taskEntityList = value
        for (i in taskEntityList.indices) {
            val taskEntity = taskEntityList[i]
            //处理最晚显示7天前的任务
            if (DateUtils.dayFromToday(taskEntity.addTime) >= 7) {
                scope.launch(Dispatchers.IO) {
                    repository.deleteExpiredTaskCoroutine(taskEntity)
                }
                continue
            }

            val bean = when (taskEntity.taskType) {
                MultiTaskType.ENHANCE -> EnhanceTaskBean(taskEntity)
                MultiTaskType.ERASER -> EraserTaskBean(taskEntity)
            }
            if (bean.state == MultiTaskState.PROGRESSING) {
                bean.state = MultiTaskState.WAITING
            }
            //处理被杀程后，继续做任务人像擦除
            if (repository.isOfflinePeopleRemoval(bean)) {
                bean.state = MultiTaskState.FAILED
                scope.launch(Dispatchers.IO) {
                    repository.updateTaskBeanCoroutine(bean)
                }
            }
            // Failed beans are still added, so they stay in the task list.
            repository.addTask(repository.createTask(bean))
        }
        // This runs once per emission, even when the list is empty or every entry expired.
        repository.autoRunTask()
    }
}
