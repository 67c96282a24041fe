/*
 * Finishes a save. When save data with a path exists, it registers the file with the media library
 * and writes the returned URI back to the state holder and the editing repository. It can also
 * store a saved draft, and it logs an sp_save event. Afterwards, with or without save data, it
 * builds an edit-function summary from three controllers and logs ig_video_create. Every later
 * step uses the path returned by flushVideo, not the original save path.
 */
package com.lormeren.video.business.editor

import analytics.getAnalytics
import android.net.Uri
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.analytics.SaveLogEvent
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.MediaScanUtil
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import draft.EditorDraft
import logging.appLogger
import tracking.AnalyticsContext
import java.io.File

private const val LOG_TAG = "SaveVideo"
private const val DEBUG_TAG = "studio_tag"

/**
 * 功能：处理保存完成后的收尾工作，包括：
 * 1. 执行 flushVideo，将视频注册到系统媒体库
 * 2. 将保存数据刷新到编辑仓库并记录日志。
 * 3. 采集编辑会话的分析摘要。
 * 4. 上报保存与视频创建的埋点事件。
 *
 * 技术实现：调用 MediaScanUtil.flushVideo() 执行系统注册。
 * 没有保存数据或保存路径时，只上报视频创建事件。
 */
internal suspend fun VideoStudioStateHolder.finishSaveCompleted() {
    // Save data whose URI has no path counts as no save data, so only the ig_video_create event
    // below is logged.
    val data = saveData?.takeIf { it.saveUri.path != null }
    if (data != null) {
        // 将保存的视频文件注册到系统媒体库
        val uriString = data.saveUri.path!!
        appLogger.info(LOG_TAG) { "flushVideo start, path=$uriString, duration=${data.duration}, size=${data.width}x${data.height}" }
        val res = MediaScanUtil.flushVideo(uriString, data.duration, intArrayOf(data.width, data.height))
        // The first element of the flushVideo result is the path that every step below uses.
        val flushedPath = res.first
        appLogger.info(LOG_TAG) { "flushVideo success, path=$flushedPath" }

        val finalUri = Uri.parse(flushedPath)
        // saveData is replaced before the repository gets it, so the repository receives the value
        // that carries the flushed URI.
        saveData = data.withSaveUri(finalUri)
        editingRepository.saveController = saveData

        // Saving the draft is optional. Its save and source paths both point at the flushed file,
        // and its size is read from disk at this moment.
        if (draftPersistenceEnabled) {
            val draft = EditorDraft(
                title = draftRepository.nextDraftName(System.currentTimeMillis()),
                width = data.width,
                height = data.height,
                duration = data.duration,
                savePath = flushedPath,
                sourcePath = flushedPath,
                fileSize = File(flushedPath).length(),
                isSaved = true
            )
            // The cover path is set after construction because it needs the draftId and mediaType
            // of the draft just created.
            draft.coverPath = ensureDraftCoverPath(
                draftId = draft.draftId,
                sourcePath = flushedPath,
                mediaType = draft.mediaType,
                currentCoverPath = data.coverUri?.path
            )
            draftRepository.insertNewDraft(draft)
        }

        // 产品与工程调试日志
        appLogger.debug(DEBUG_TAG) { "Save path = $flushedPath" }

        val from = dayuFrom
        val featureId = dayuFeatureId
        val iconNameOverride = dayuIconNameOverride
        val isVideo = data.type == MediaType.VIDEO
        // Any media type other than VIDEO is reported as photo.
        val saveTypeParam = if (isVideo) "video" else "photo"
        val memeId = dayuMemeId
        val beautyParams = getDayuSpSaveEffectParams()
        val saveTo = peekDayuSaveTargetType()
        // 未指定图标名时按功能 id 映射
        val iconName = iconNameOverride ?: FeatureNameMapper.mapFeatureName(featureId)
        val dayuParams = SaveLogEvent(from, saveTypeParam, iconName, memeId, 1, saveTo, beautyParams)
        getAnalytics().logEvent("sp_save", dayuParams)

        // 产品与工程调试日志
        appLogger.info(LOG_TAG, message = VideoStudioOnSaveCompletedSupplier() as () -> String)
        // exportedEvent is set only in this branch, where a saved file was registered.
        exportedEvent.value = true
    }

    // 拼接各编辑功能的分析摘要
    val editFunctions = buildString {
        append(retouchEditController.buildSummary())
        append(bodyTuneEditController.describeEnabledParts())
        append(facialReshapeEditController.buildAnalyticsNames())
    }

    // 上报事件
    getAnalytics().logEvent("ig_video_create") {
        val params = this
        // video_id is the current time in milliseconds, so it differs for each save.
        params.addLongParam(System.currentTimeMillis(), "video_id")
        params.addStringParam("from", "") // 哪里导入
        // The main-track duration is used only when the current media is a video item. Otherwise
        // save_time and media_time are both 0.
        val mainTrackDuration = if (media is MediaItem.VideoItem) {
            mediaKitHelper.mainTrackDuration
        } else {
            0L
        }
        params.addLongParam(mainTrackDuration, "save_time") // 保存时长
        params.addLongParam(mainTrackDuration, "media_time") // 时长
        params.addIntParam(1, "video_number") // 视频个数
        params.addIntParam(0, "picture_number") // 图片个数
        params.addStringParam("resolution", "1080p") // 分辨率
        params.addIntParam(0, "screen_type") // 屏幕类型
        params.addIntParam(2, "category") // 类别
        params.addStringParam("position", AnalyticsContext.position) // 位置
        params.addStringParam("cidc_sucai_id_0", makeupEditController.selectedEntityState.value.analyticsId) // 妆容id
        params.addStringParam("edit_func", editFunctions) // 编辑功能
    }
}
