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
    companion object {
        /**
         * The entity's taskId is filled from addTime, while the task's own taskId goes into
         * iTaskId. Keep this crossover when adding fields.
         */
        fun toEntity(dataProvider: MultiTaskInfo): MultiTaskEntity = MultiTaskEntity(
            taskId = dataProvider.addTime,
            mediaMsg = dataProvider.mediaMsg,
            state = dataProvider.state,
            requestParamsJson = dataProvider.requestParamsJson,
            taskType = dataProvider.taskType,
            iTaskId = dataProvider.taskId,
            taskCache = dataProvider.taskCache,
            taskExtra = dataProvider.taskExtra,
            redDot = dataProvider.redDot,
        )
    }
}
