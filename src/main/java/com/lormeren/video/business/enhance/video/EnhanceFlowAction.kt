/*
 * Runs one enhance request from start to finish, using the shared holder for media, settings and
 * the loading state. It waits for a selected media item and resolves the source path off the main
 * thread. It then checks the network, prices the request from the media duration and asks for
 * function access. Only after access is granted does it build the task bean, post a foreground
 * task and collect that task's progress until the flow ends. The two access callbacks write into
 * local variables, and those values are copied into the task after the access call returns.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.business.subscription.buildPricing
import com.lormeren.video.business.subscription.loadSubscriptionFunction
import com.lormeren.video.business.subscription.requestFunctionAccess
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
import logging.LoggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Each instance carries one request's parameters, and isRetry is only logged.
 */
internal class EnhanceFlowAction(
    private val holder: VideoEnhanceStateHolder,
    private val enhanceParams: EnhanceCallback?,
    private val isRetry: Boolean
) {

    /**
     * Sets the loading state itself in only three places: Progressing at the start, Failure when
     * there is no network and Idle when access is denied; from then on the progress collectors
     * drive it.
     */
    suspend fun run() {
        holder.loadingProgressState.value = VideoEnhanceStateHolder.EnhanceState.Progressing
        // Suspends until the holder has a non-null selection and uses only the first one, so a
        // selection made later does not affect this run.
        val media = holder.selectedMedia.filterNotNull().first()
        val enhancePath = withContext(Dispatchers.Default) {
            ResolveEnhancePathAction(enhanceParams, holder, media)()
        }

        // The network check runs after path resolution but before any pricing or access request,
        // so an offline attempt asks for nothing.
        if (!NetworkUtil.isNetworkEnable(AppContextHolder.context())) {
            Logger.info(LoggerProvider.logger(), "VideoEnhance") { getNetworkErrorMessage() }
            holder.loadingProgressState.value = VideoEnhanceStateHolder.EnhanceState.Failure
            return
        }

        // isPro is true only when enhanceParams is an AiRepairParams whose isPro is true; null or
        // any other params type gives false.
        val enhanceFunctionCode = holder.enhanceType.enhanceVersionKey(
            isPro = (enhanceParams as? AiRepairClient.AiRepairParams)?.isPro == true,
        )
        val enhanceKey = EnhanceKeys.enhanceKey(
            holder.enhanceType,
            media is MediaItem.VideoItem,
            (enhanceParams as? AiRepairClient.AiRepairParams)?.isPro == true,
        )
        // The duration read from the resolved path feeds the pricing count and unit used in the
        // access request below.
        val requestUsage = buildPricing(
            loadSubscriptionFunction(enhanceFunctionCode, enhanceKey),
            VideoDurationReader.readMs(enhancePath),
        )
        val function = requestUsage.function
        val functionCode = function.functionCode
        // These stay null unless the callbacks run before the apply block reads them.
        var quotaAccepted: Boolean? = null
        var usage: CloudFunctionUsage? = null
        val allowed = requestFunctionAccess(
            functionCode,
            holder.isSubscriber.value,
            holder.openSubscriptionOnQuotaBlocked,
            requestUsage.count,
            requestUsage.pricingUnit,
            function.durationUnit,
            1,
            null,
            callback = { quotaAccepted = it },
            analyticsCallback = { usage = it },
        )
        // A denied request goes back to Idle rather than Failure, and no task is posted.
        if (!allowed) {
            holder.loadingProgressState.value = VideoEnhanceStateHolder.EnhanceState.Idle
            return
        }

        // Picks the directory by holder.media: an image goes to the image cache, and anything
        // else, including null, goes to the video cache.
        val cachePath = if (holder.media is MediaItem.ImageItem) {
            PathUtils.getImageCachePath()
        } else {
            PathUtils.getVideoCachePath()
        }

        val realPath = FileUtil.checkMediaFile(enhancePath)
        val enhanceTaskBean = EnhanceTaskBean(
            sourcePath = realPath,
            enhanceType = holder.enhanceType,
            enhanceParams = enhanceParams,
            downloadPath = cachePath,
            mediaType = if (media is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO
        ).apply {
            taskExtra.function = requestUsage.function
            // The priced duration is written only when mediaMsg is non-null.
            mediaMsg?.duration = requestUsage.videoDurationMs
            taskExtra.quotaAccepted = quotaAccepted
            taskExtra.usage = usage
            // Non-subscribers' tasks are flagged as trial runs.
            if (!holder.isSubscriber.value) {
                taskExtra.markTrialFlag()
            }
        }

        val task = holder.multiTaskRepository.postEnhanceForegroundTask(enhanceTaskBean)
        // The holder's task ids are replaced only when the task has a title; otherwise the
        // previous ids stay.
        task.title?.let {
            holder.taskId = it
            holder.currentForegroundTaskId = it
            holder.foregroundTaskNewlyCreated = true
        }
        // The task is published before progress collection starts, so observers receive it before
        // its first status.
        holder.enhanceTask.emit(value = task)
        Logger.info(LoggerProvider.logger(), "VideoEnhance") {
            "enhance subscriber=${holder.isSubscriber.value}, isRetry=$isRetry"
        }
        // collect() keeps run() suspended while the task reports; each result is first written to
        // the task cache and the holder's progress, then mapped to the loading state.
        val progressCollector = MultiTaskProgressCollector(task, holder)
        task.progress
            .onEach { status -> progressCollector(status) }
            .collect(ProgressMapCollector(FlowCollector { }, holder, cachePath))
    }

    companion object {
        /**
         * A fixed text, built lazily inside the logger call.
         */
        private fun getNetworkErrorMessage(): String {
            return "enhance not network"
        }

        private fun emitQuotaBlocked(holder: VideoEnhanceStateHolder) {
            holder._memberQuotaBlockedEvent.tryEmit(Unit)
        }
    }
}
