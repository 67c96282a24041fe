/*
 * Starts a video export. The cover is cached first. The media kit config is then copied with the
 * requested size and frame rate and handed to the helper together with the file path. If the
 * helper reports it did not start, a failure reason is logged and the loading and processing
 * states are cleared.
 */
package com.lormeren.video.business.editor

import logging.appLogger
import java.io.File
import kotlin.jvm.internal.Ref

private const val LOG_TAG = "SaveVideo"

/**
 * 功能：触发视频导出，并在失败时更新输入与处理状态。
 *
 * 技术实现：先缓存封面，再按输出尺寸与帧率调用媒体引擎进行导出，失败时记录原因并结束加载状态。
 */
internal suspend fun VideoStudioStateHolder.saveVideo(file: File, width: Ref.IntRef, height: Ref.IntRef, saveFps: Ref.IntRef) {
    // 产品与工程调试日志
    appLogger.info(LOG_TAG, message = VideoStudioSaveVideoSupplier() as () -> String)

    cacheCover()

    val newMediaKitRecorderConfig = mediaKitConfig?.copy(outputWidth = width.element, outputHeight = height.element, saveFps = saveFps.element)
    val started = mediaKitHelper.saveVideo(file.path, newMediaKitRecorderConfig)
    if (!started) {
        // The checks run in order, so a missing config is reported before a missing player.
        val reason = when {
            newMediaKitRecorderConfig == null -> "media_kit_config_missing"
            mediaKitHelper.player == null -> "media_player_missing"
            else -> "save_not_started"
        }
        reportVideoSaveFailure(reason)
        setShowSaveLoading(false)
        markSaveProcessing(false)
    }
}
