/*
 * Runs one enhancement job per task bean and relays its progress. setTaskBean picks the image or
 * video repository from the bean's media type. execute launches that repository's enhance flow on
 * Dispatchers.Default and passes each emitted result through handleState, which post-processes
 * success results before re-emitting them. cancel stops the local job and, when a task id is
 * known, asks the chosen repository's API to cancel the remote task. setTaskBean has to run before
 * execute or cancel, because both read the repository it sets.
 */
package com.lormeren.video.project.multitasking.task

import logging.AppLog
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.repository.enhance.EnhanceRepository as BaseEnhanceRepository
import com.lormeren.video.data.repository.enhance.ImageEnhanceRepository
import com.lormeren.video.data.repository.enhance.VideoEnhanceRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.utils.BitmapUtils
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import logging.logger
import app.log.logWithStackTrace
import app.media.task.BaseTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.File

class EnhanceTask(
    private val imageEnhanceRepository: ImageEnhanceRepository,
    private val videoEnhanceRepository: VideoEnhanceRepository,
) : Task() {
    /**
     * Handle of the latest launch; execute cancels an active one before starting another, so each
     * EnhanceTask object runs at most one live job started here.
     */
    private var job: Job? = null
    /**
     * Stays null until setTaskBean runs; while it is null, execute collects nothing and cancel
     * returns null after stopping the job.
     */
    private var repository: BaseEnhanceRepository? = null
    private val exceptionHandler: ExceptionHandler = ExceptionHandler(ErrorHandler())

    /**
     * Coroutine exception handler installed on the launched job; an exception that reaches it is
     * handed to ErrorHandler rather than being rethrown here.
     */
    private inner class ExceptionHandler(private val errorHandler: ErrorHandler) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            errorHandler(context, exception)
        }
    }

    private inner class ErrorHandler {
        operator fun invoke(context: CoroutineContext, th: Throwable) {
            AppLog.logger.logWithStackTrace("MultiTaskRepository", "something error during multiTask.", th)
            // The throwable is wrapped in an Exception for Failure, and the emit is async because
            // handleException is not a suspend function.
            emitTaskProgressAsync(MultiTaskResult.Failure(Exception(th)))
        }
    }

    override suspend fun cancel(taskBean: BaseTask): Any? {
        // Stopping the local job comes first, so no further progress is collected while the remote
        // cancel is pending.
        runCatching { job?.cancel() }
        val bean: EnhanceTaskBean? = taskBean as? EnhanceTaskBean
        // Prefers a non-blank realTaskId, otherwise pollingMsgId. For example, realTaskId "  "
        // with a null pollingMsgId gives an empty id, and cancel returns Unit without any remote
        // call.
        val taskId: String =
            bean?.enhanceRequestParams?.realTaskId?.takeIf { it.isNotBlank() }
                ?: bean?.taskCache?.pollingMsgId.orEmpty()
        val enhanceType = bean?.enhanceRequestParams?.enhanceType
        val enhanceParams = bean?.enhanceRequestParams?.enhanceParams
        AppLog.logger.info("EnhanceTask") { "realTaskId: $taskId, enhanceType: $enhanceType" }
        if (taskId.isEmpty()) return Unit
        // Yields the API's cancel result, or null when no repository has been chosen yet.
        return withContext(Dispatchers.Default) {
            repository?.let {
                it.enhanceApi.cancel(taskId, enhanceType, enhanceParams)
            }
        }
    }

    override fun setTaskBean(taskBean: BaseTask) {
        super.setTaskBean(taskBean)
        // Anything other than IMAGE, including a null mediaMsg, is routed to the video repository.
        if (taskBean.mediaMsg?.mediaType == MediaType.IMAGE) {
            repository = imageEnhanceRepository
        } else {
            repository = videoEnhanceRepository
        }
    }

    override fun execute(scope: CoroutineScope) {
        if (job?.isActive == true) job?.cancel()
        job = scope.launch(Dispatchers.Default + exceptionHandler) {
            // 当enhanceRequestParams为空时返回
            val bean = taskBean as? EnhanceTaskBean
            // A bean without request params ends the job silently, with no progress emitted.
            if (bean?.enhanceRequestParams == null) return@launch

            val progress: StateFlow<MultiTaskResult>? = repository?.enhance(this, bean)
            // Collection runs as a child of the job, so cancelling job also stops handleState
            // calls.
            launch {
                progress?.collect { handleState(it, bean) }
            }
        }
    }

    /**
     * Non-Success states and AIColor successes are re-emitted unchanged at the end. Other
     * successes take the WhackyPlay video, image or pass-through branch, and each branch returns
     * after its own emit.
     */
    private suspend fun handleState(c: MultiTaskResult, bean: EnhanceTaskBean) {
        AppLog.logger.debug("AIGC_ENHANCE") { "$c" }
        if (c is MultiTaskResult.Downloaded) {
            AppLog.logger.info("EnhanceTask") { "Received Downloaded state — enhance task finished" }
        }
        if (c is MultiTaskResult.Success) {
            if (bean.enhanceRequestParams?.enhanceType != EnhanceType.AIColor) {
                AppLog.logger.info("EnhanceTask") { "bean = $bean" }
                // WhackyPlay returns a video: adopt its resolvedLocalPath as
                // bean.mediaMsg.downloadPath with mediaType=VIDEO.
                if (bean.enhanceRequestParams?.enhanceType == EnhanceType.WhackyPlay
                    && c.outputMediaType == MediaType.VIDEO
                ) {
                    val videoPath = c.resolvedLocalPath
                    // A blank path or a missing file becomes a Failure, and the bean is left
                    // untouched.
                    if (videoPath.isNullOrBlank() || !MediaUtils.fileExists(videoPath)) {
                        // Emit Failure when the video output is missing.
                        emitProgress(
                            MultiTaskResult.Failure(
                                IllegalStateException("WhackyPlay video output missing at path")
                            )
                        )
                        return
                    }
                    // Errors while deleting the old temp file are swallowed, so a failed delete
                    // does not block adopting the new video path.
                    runCatching {
                        val oldTmp = File(bean.mediaMsg!!.downloadPath)
                        // Only delete the old tmp if it's a different file
                        // than the one we just produced.
                        if (oldTmp.absolutePath != videoPath) {
                            oldTmp.delete()
                        }
                    }
                    // The bean now points at the produced video and is marked VIDEO, so later
                    // readers of mediaMsg see the new output.
                    bean.mediaMsg!!.downloadPath = videoPath
                    bean.mediaMsg!!.mediaType = MediaType.VIDEO
                    // Propagate the video path by re-emitting a MultiTaskResult
                    // that carries resolvedLocalPath.
                    emitProgress(
                        MultiTaskResult.Success(
                            resultBody = c.resultBody,
                            outputMediaType = c.outputMediaType,
                            resolvedLocalPath = videoPath,
                        )
                    )
                    return
                }
                val oldTmpPath = bean.mediaMsg!!.downloadPath
                if (bean.mediaMsg!!.mediaType == MediaType.IMAGE) {
                    // Falls back to the current temp path when the result carries no local file.
                    val newUrl = c.resolvedLocalPath ?: oldTmpPath
                    val originPath = bean.mediaMsg!!.sourcePath
                    // The watermark is removed only for HD enhancement.
                    val removeWatermark =
                        bean.enhanceRequestParams?.enhanceType == EnhanceType.HD
                    val sucTaskId = BitmapUtils.writeEnhancedImage(
                        newUrl,
                        originPath,
                        removeWatermark,
                        oldTmpPath
                    )
                    if (sucTaskId) {
                        // Release resolvedLocalPath temp file after copying to output
                        val resolvedPath = c.resolvedLocalPath
                        // The resolved file is deleted only after a successful write, and only
                        // when it differs from downloadPath, so the bean's own file is never
                        // removed here.
                        if (!resolvedPath.isNullOrBlank() && resolvedPath != oldTmpPath) {
                            File(resolvedPath).delete()
                        }
                    }
                    AppLog.logger.info("EnhanceTask") { "imageEnhance sucTaskId = $sucTaskId" }
                    if (!sucTaskId) {
                        AppLog.logger.debug("AIGC_ENHANCE") { "imageEnhance failed" }
                        emitProgress(MultiTaskResult.Failure(IllegalStateException("enhance after processing failed")))
                        return
                    } else {
                        AppLog.logger.debug("AIGC_ENHANCE") { "remove watermark, imageEnhance success" }
                    }
                    // resolvedLocalPath is left out because that temp file may already have been
                    // deleted above.
                    emitProgress(
                        MultiTaskResult.Success(
                            resultBody = c.resultBody,
                            outputMediaType = c.outputMediaType,
                        )
                    )
                    return
                }
                // Non-image outputs outside WhackyPlay keep the result's local path as it is.
                AppLog.logger.debug("AIGC_ENHANCE") { "remove watermark, imageEnhance success" }
                emitProgress(
                    MultiTaskResult.Success(
                        resultBody = c.resultBody,
                        outputMediaType = c.outputMediaType,
                        resolvedLocalPath = c.resolvedLocalPath,
                    )
                )
                return
            }
        }
        AppLog.logger.debug("AIGC_ENHANCE") { "$c" }
        emitProgress(c)
    }
}
