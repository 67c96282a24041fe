/*
 * Removes one stored task entity through the DAO; TaskListCollector calls it on IO for expired
 * entries.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity

internal fun MultiTaskRepository.deleteExpiredTaskCoroutine(entity: MultiTaskEntity) {
    taskDao.delete(entity)
}
