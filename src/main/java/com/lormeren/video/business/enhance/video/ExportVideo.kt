/*
 * Pauses playback, then exports through the multi-task repository when it holds state for taskId;
 * otherwise it builds SaveData off the main thread and calls onExported.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scope.stateHolderScope

/**
 * 导出
 * @param videoCreateAnalytics 视频创建时的数据统计
 */
internal suspend fun VideoEnhanceStateHolder.exportVideo(videoCreateAnalytics: String) {
    // 先暂停视频
    pause()
    // 存在多任务数据时通过任务仓库导出
    multiTaskRepository.getUiState(taskId)?.let {
        multiTaskRepository.exportProject(taskId!!) { isSuccess, sUri ->
            stateHolderScope(this).launch(Dispatchers.Main) {
                ExportSaveAction(this@exportVideo, sUri, isSuccess, videoCreateAnalytics, it).run()
            }
        }
        // The local save path and onExported are skipped here; ExportSaveAction runs later from
        // the repository callback.
        return
    }

    saveData = withContext(Dispatchers.IO) {
        buildSaveData()
    }
    saveData?.let {
        reportEnhanceSpSaveOnSaved()
    }

    onExported(videoCreateAnalytics)

}
