package com.lormeren.video.business.enhance.video

import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.SubscriptionAccessHelper
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.PathUtils
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.logger.Logger
import cylaro.EnhanceKeys
import appcontext.AppContextHolder
import arch.Arch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Runs one enhance request: resolves the input path, checks network and quota, queues the task,
 * then mirrors its progress into the holder.
 */
internal class EnhanceFlowAction(
    private val holder: VideoEnhanceStateHolder,
    private val enhanceParams: EnhanceCallback?,
    private val isRetry: Boolean
) {

    suspend fun run() {
        holder.loadingProgressState.value = VideoEnhanceStateHolder.EnhanceState.Progressing
        // Suspends until a media item is selected; null values are skipped.
        val media = holder.selectedMedia.filterNotNull().first()
        // Path resolution runs on Dispatchers.Default, before the network check.
        val enhancePath = withContext(Dispatchers.Default) {
            ResolveEnhancePathAction(enhanceParams, holder, media).run()
        }

        // Offline ends the run as Failure before any quota is requested.
        if (!NetworkUtil.isNetworkEnable(AppContextHolder.context())) {
            Logger.info(Arch.logger, "VideoEnhance") { getNetworkErrorMessage() }
            holder.loadingProgressState.value = VideoEnhanceStateHolder.EnhanceState.Failure
            return
        }

        val enhanceFunctionCode = enhanceVersionKey(
            enhanceType = holder.enhanceType,
            isPro = (enhanceParams as? AiRepairClient.AiRepairParams)?.isPro == true,
        )
        val enhanceKey = EnhanceKeys.enhanceKey(
            enhanceType = holder.enhanceType,
            isVideo = media is MediaItem.VideoItem,
            isPro = (enhanceParams as? AiRepairClient.AiRepairParams)?.isPro == true,
        )
        val requestUsage = SubscriptionAccessHelper.loadSubscriptionFunction(
            functionCode = enhanceFunctionCode,
            enhanceKey = enhanceKey,
            filePath = enhancePath,
        )
        val function = requestUsage.function
        val functionCode = function.functionCode
        // Set only through the callbacks below; they stay null if those are never invoked and are
        // stored on the task as they are.
        var quotaAccepted: Boolean? = null
        var usage: CloudFunctionUsage? = null
        val allowed = SubscriptionAccessHelper.requestFunctionAccess(
            functionCode = functionCode,
            isSubscriber = holder.isSubscriber.value,
            openSubscriptionOnQuotaBlocked = holder.openSubscriptionOnQuotaBlocked,
            count = requestUsage.count,
            pricingUnit = requestUsage.pricingUnit,
            durationUnit = function.durationUnit,
            1,
            null,
            onQuotaAccepted = { quotaAccepted = it },
            onUsageAccepted = { usage = it },
        )
        // A denied request resets the state to Idle, not Failure, and no task is created.
        if (!allowed) {
            holder.loadingProgressState.value = VideoEnhanceStateHolder.EnhanceState.Idle
            return
        }

        val cachePath = if (holder.media is MediaItem.ImageItem) {
            PathUtils.getImageCachePath()
        } else {
            PathUtils.getVideoCachePath()
        }

        val realPath = FileUtil.checkMediaFile(enhancePath)
        val enhanceTaskBean = EnhanceTaskBean(
            path = realPath,
            enhanceType = holder.enhanceType,
            enhanceParams = enhanceParams,
            savePath = cachePath,
            mediaType = if (media is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO
        ).apply {
            taskExtra.function = requestUsage.function
            mediaMsg?.duration = requestUsage.videoDurationMs
            taskExtra.quotaAccepted = quotaAccepted
            taskExtra.usage = usage
            // Tasks started by non-subscribers carry the trial flag.
            if (!holder.isSubscriber.value) {
                taskExtra.markTrialFlag()
            }
        }

        val task = holder.multiTaskRepository.addTask(enhanceTaskBean)
        // The task id is recorded only when the task has a title.
        task.title?.let {
            holder.setTaskId(it)
            holder.currentForegroundTaskId = it
            holder.foregroundTaskNewlyCreated = true
        }
        holder.enhanceTask.emit(value = task)
        Logger.info(Arch.logger, "VideoEnhance") {
            "enhance subscriber=${holder.isSubscriber.value}, isRetry=$isRetry"
        }
        // collect() keeps run() suspended until the progress flow completes; each status reaches
        // progressFlow after the success or failure handling.
        task?.progress?.let { progress ->
            progress
                .onEach { status ->
                    if (status.isSuccess) {
                        // Trial state is released on success for every type except
                        // REMOVE_WATERMARK.
                        if (EnhanceType.REMOVE_WATERMARK != holder.enhanceType) {
                            holder.releaseTrialState()
                        }
                    } else if (status.isFailure) {
                        // A different-device failure also raises the quota-blocked event; every
                        // failure is reported.
                        if (status == app.butterfly.task.api.TaskStatus.STATUS_DIFF_DEVICE_ERROR) {
                            emitQuotaBlocked(holder)
                        }
                        holder.spToolkitHelper.reportMultiTaskFailed(task, status)
                    }
                }
                .map { status ->
                    holder.progressFlow.value = status
                }
                .collect()
        }
    }

    companion object {
        private fun getNetworkErrorMessage(): String {
            return "enhance not network"
        }

        private fun emitQuotaBlocked(holder: VideoEnhanceStateHolder) {
            holder._memberQuotaBlockedEvent.tryEmit(Unit)
        }
    }
}
