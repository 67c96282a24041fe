/*
 * Groups the repositories and gateway that the multitask code needs, and its companion turns a
 * task into the entity it is stored as.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.data.repository.enhance.ImageEnhanceRepository
import com.lormeren.video.data.repository.enhance.VideoEnhanceRepository

/**
 * 多任务仓库依赖。
 */
class MultiTaskDependencies(
    val imageEnhanceRepository: ImageEnhanceRepository,
    val videoEnhanceRepository: VideoEnhanceRepository,
    val enhanceSettingRepository: EnhanceSettingRepository,
    val videoRemoveMtaigcGateway: VideoRemoveMtaigcGateway,
) {
    /**
     * toEntity reads only its argument, so it can be called before any dependencies exist; the
     * task's taskType and taskExtra land in the entity's type and extra, while every other field
     * keeps its name.
     */
    companion object {
        /**
         * Copies every field of the task into the entity it is stored as.
         */
        fun toEntity(dataProvider: MultiTaskInfo): MultiTaskEntity = MultiTaskEntity(
            addTime = dataProvider.addTime,
            mediaMsg = dataProvider.mediaMsg,
            state = dataProvider.state,
            requestParamsJson = dataProvider.requestParamsJson,
            type = dataProvider.taskType,
            taskId = dataProvider.taskId,
            taskCache = dataProvider.taskCache,
            extra = dataProvider.taskExtra,
            redDot = dataProvider.redDot,
        )
    }
}
