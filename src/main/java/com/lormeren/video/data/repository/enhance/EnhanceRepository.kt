/*
 * Runs one cloud enhance task and reports its course as a StateFlow of MultiTaskResult. enhance
 * checks the task bean, starts the api's observeProgress flow in the caller's scope, turns each
 * CloudTaskEvent into a task result, and writes the output bytes to disk. Ids and urls are written
 * into the bean's taskCache as they arrive, so passing the same bean again hands them back to
 * observeProgress. Every failure the code catches is reported as a Failure state, not thrown to
 * the caller.
 */
package com.lormeren.video.data.repository.enhance

import android.content.Context
import cloudtask.CloudTaskEvent
import com.lormeren.video.data.datasource.api.enhance.EnhanceApi
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.io.File

/**
 * Subclasses choose the api and the log tag; tag prefixes each log line that enhance writes.
 */
abstract class EnhanceRepository(
    context: Context,
    directory: String,
    cloudStorageRepository: CloudStorageRepository,
    private val tag: String,
    val enhanceApi: EnhanceApi,
) : BaseRepository("video_enhance_repo") {

    /**
     * Returns at once; all work runs in a coroutine launched in coroutineScope, so cancelling that
     * scope stops the task.
     */
    fun enhance(coroutineScope: CoroutineScope, enhanceTaskBean: EnhanceTaskBean): StateFlow<MultiTaskResult> {
        // Starting at Queued means a collector sees a value before the coroutine has done
        // anything.
        val mStateFlow = MutableStateFlow<MultiTaskResult>(MultiTaskResult.Queued())
        coroutineScope.launch {
            try {
                // error throws IllegalStateException, which the outer catch turns into a Failure
                // state.
                val params = enhanceTaskBean.enhanceRequestParams ?: error("enhanceRequestParams is null")
                val mediaMsg = enhanceTaskBean.mediaMsg ?: error("mediaMsg is null")
                // A download path set in the request params takes priority over the one on the
                // media message.
                val downloadPath = params.downloadPath ?: mediaMsg.downloadPath
                // With no uploaded url the gateway uploads the local source itself; the cached
                // polling id and download url (stored below) resume an earlier run.
                // This catch only handles errors raised upstream by observeProgress; exceptions thrown
                // inside the collect block reach the outer try instead.
                enhanceApi.observeProgress(
                    coroutineScope,
                    enhanceTaskBean.taskCache.uploadUrl.orEmpty(),
                    params.enhanceType,
                    params.enhanceParams,
                    downloadPath,
                    enhanceTaskBean.taskCache.pollingMsgId,
                    enhanceTaskBean.taskCache.downloadUrl,
                    params.realTaskId.orEmpty(),
                    mediaMsg.sourcePath,
                    mediaMsg.duration,
                    enhanceTaskBean.taskExtra.usage,
                ).catch {
                    // Reached only by errors from the upstream flow; the flow then completes and
                    // collect returns normally.
                    KLog.e("$tag enhance complete failed")
                    KLog.printStackTrace(it)
                    // A Throwable that is not an Exception is wrapped, because Failure takes an
                    // Exception.
                    mStateFlow.emitSafely(
                        MultiTaskResult.Failure(
                            it as? Exception ?: Exception(it)
                        )
                    )
                }.collect {
                    // Maps the gateway's events to task results; the ids and the result url are
                    // kept in taskCache so a later run resumes the same cloud task.
                    val state: MultiTaskResult? = when (it) {
                        is CloudTaskEvent.Queued -> MultiTaskResult.Queued()
                        is CloudTaskEvent.Idle -> MultiTaskResult.Idle()
                        is CloudTaskEvent.Cancelled -> {
                            // The event's taskId is stored as the polling id and reported as
                            // MessageSent.
                            enhanceTaskBean.taskCache.pollingMsgId = it.taskId
                            MultiTaskResult.MessageSent(it.taskId)
                        }
                        is CloudTaskEvent.Progress -> MultiTaskResult.Progress(
                            if (it.contentLength > 0L) (it.bytesSentTotal * 100 / it.contentLength).toInt() else 0,
                            null
                        )
                        is CloudTaskEvent.Running -> MultiTaskResult.Progress((it.progress.coerceIn(0f, 1f) * 100).toInt(), it.forecastTimeSec?.times(1000))
                        is CloudTaskEvent.Result2 -> {
                            // Result2 and DownloadStart are handled the same way: the url is
                            // cached and reported as UrlReady.
                            enhanceTaskBean.taskCache.downloadUrl = it.url
                            MultiTaskResult.UrlReady(it.url)
                        }
                        is CloudTaskEvent.DownloadStart -> {
                            enhanceTaskBean.taskCache.downloadUrl = it.url
                            MultiTaskResult.UrlReady(it.url)
                        }
                        is CloudTaskEvent.Output -> {
                            // The downloader writes the result to downloadPath; the bytes are
                            // written there only when no file is there yet.
                            val target = it.localPath ?: downloadPath
                            // The event's own local path wins; otherwise the task's download path
                            // is used.
                            val file = File(target)
                            // An existing file is left as it is, never overwritten, yet Success is
                            // still reported with that path.
                            if (!file.exists()) {
                                // parentFile is null for a bare file name, and then no directory
                                // is created.
                                file.parentFile?.mkdirs()
                                file.writeBytes(it.bytes)
                            }
                            // The event's media type is used when present, otherwise the media
                            // type of the source.
                            MultiTaskResult.Success(
                                outputMediaType = it.mediaType ?: enhanceTaskBean.mediaMsg?.mediaType,
                                resolvedLocalPath = target,
                            )
                        }
                        is CloudTaskEvent.Error -> MultiTaskResult.Failure(it.exception)
                        else -> null
                    }
                    // state is null only for event types the when does not list, and those emit
                    // nothing. Progress events become whole percents, e.g. 512 of 2048 bytes sent
                    // gives 25, and a zero content length gives 0.
                    if (state != null) {
                        mStateFlow.emitSafely(state)
                    }
                }
            } catch (throwable: Throwable) {
                // Also covers a failure while calling observeProgress itself, before any flow exists.
                KLog.e("$tag Failed to generate hand-drawn video. please check enhance config. ${throwable.message}")
                KLog.printStackTrace(throwable)
                // Same wrapping as in the flow's catch, so the flow always ends with a Failure
                // carrying an Exception.
                mStateFlow.emitSafely(MultiTaskResult.Failure(throwable as? Exception ?: Exception(throwable)))
            }
        }
        // Exposed as read-only; as a StateFlow it keeps only the latest value, so a slow collector
        // can miss intermediate progress.
        return mStateFlow
    }
}
