package com.lormeren.video.project.multitasking

import android.net.Uri
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.subscription.SubscriptionTaskQuote
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.PathUtils
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TaskBean

class MultiTaskRepository {

    suspend fun postMediasInternal(
        medias: List<MediaItem>,
        type: MultiTaskType,
        taskQuotes: Map<Pair<Long, MediaType>, SubscriptionTaskQuote>,
        creditsWereUsed: Boolean?,
        cloudFunctionUsage: CloudFunctionUsage,
    ) {
        for (i in medias) {
            // indexOf returns the first equal element, so duplicate items in medias share one
            // index and one cache suffix.
            val idx = medias.indexOf(i)
            when (type) {
                MultiTaskType.ERASER -> {
                    // No task data is built for eraser media
                    val data: TaskBean? = null
                    // Videos are looked up under VIDEO and every other item under IMAGE. When
                    // there is no quote, the caller's credits and usage values apply.
                    val subscriptionQuote = taskQuotes[i.id to if (i is MediaItem.VideoItem) MediaType.VIDEO else MediaType.IMAGE]
                    data?.taskExtra?.setFunction(subscriptionQuote?.function)
                    data?.taskExtra?.setCreditsWereUsed(subscriptionQuote?.creditsWereUsed ?: creditsWereUsed)
                    data?.taskExtra?.setCloudFunctionUsage(subscriptionQuote?.cloudFunctionUsage ?: cloudFunctionUsage)
                    // Creating the task checks the media file, so it runs on the IO dispatcher.
                    // Adding, inserting and updating then run back on the caller's context.
                    val task = withContext(Dispatchers.IO) {
                        createMediaTask(data, i)
                    }
                    addTask(task)
                    insertTask(data)
                    updateMediaMsg(task)
                }

                MultiTaskType.ENHANCE -> {
                    // The index keeps cache paths apart within one call, e.g. the third item gets
                    // suffix "2_" for an image or "_2" for a video.
                    val cachePath = if (i is MediaItem.ImageItem) {
                        PathUtils.getImageCachePath(suffix = "${idx}_")
                    } else {
                        PathUtils.getVideoCachePath("_${idx}")
                    }
                    val data = EnhanceTaskBean(
                        i.path,
                        taskFactory.enhanceSettingRepository.enhanceSetting,
                        null,
                        cachePath,
                        if (i is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO
                    )
                    val subscriptionQuote = taskQuotes[i.id to if (i is MediaItem.VideoItem) MediaType.VIDEO else MediaType.IMAGE]
                    data?.taskExtra?.setFunction(subscriptionQuote?.function)
                    // A quote's own value wins, and the argument is used only when the quote or
                    // its field is null.
                    data?.taskExtra?.setCreditsWereUsed(subscriptionQuote?.creditsWereUsed ?: creditsWereUsed)
                    data?.taskExtra?.setCloudFunctionUsage(subscriptionQuote?.cloudFunctionUsage ?: cloudFunctionUsage)
                    val task = withContext(Dispatchers.IO) {
                        createMediaTask(data, i)
                    }
                    addTask(task)
                    insertTask(data)
                    updateMediaMsg(task)
                }
            }
        }
        // This runs once after every item is queued, even when medias is empty.
        autoRunTask()
    }

    /**
     * Every call of the returned lambda shares the same flag, so all calls see one notified state.
     */
    private fun retryBlockedCallback(
        retryBlockedNotified: Ref.BooleanRef,
        onRetryBlocked: () -> Unit,
    ): () -> Unit = {
        notifyRetryBlocked(retryBlockedNotified, onRetryBlocked)
    }

    private suspend fun saveEraserVideoWithFormatBody(
        processId: String,
        format: SelectFormatState,
        onProgress: (Float) -> Unit,
        onSaveFinish: (Boolean, Uri?) -> Unit,
    ) {
        val uri = runEraserFormatExport(processId, format, onProgress)
        // A null uri is reported as a failed save with no uri.
        onSaveFinish(uri != null, uri)
    }

    private fun applyEraserGalleryPath(data: EraserTaskBean, galleryPath: String) {
        // The path is set before updateTask so the stored bean carries it.
        data.mediaMsg?.savePath = galleryPath
        updateTask(data)
        autoRunTask()
    }

    private fun updateSavedTaskPath(task: Task, absolutePath: String) {
        val taskBean = task.taskBean
        taskBean?.mediaMsg?.savePath = absolutePath
        updateTask(taskBean)
        autoRunTask()
    }

    private suspend fun createMediaTask(
        taskBean: TaskBean?,
        mediaItem: MediaItem,
    ): Task? {
        // A null bean yields no task and never touches the media file.
        if (taskBean == null) {
            return null
        }
        // The media file is checked even when there is no media message to update
        val sourcePath = FileUtil.checkMediaFile(mediaItem.path)
        taskBean.mediaMsg?.sourcePath = sourcePath
        return createTask(taskBean)
    }

    private fun removeTaskFromList(task: Task) {
        tasks.remove(task)
    }
}
