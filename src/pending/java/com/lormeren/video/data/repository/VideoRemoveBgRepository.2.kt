package com.lormeren.video.data.repository

import android.net.Uri
import logging.AppLog
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.nordadex.kmp.networking.request.CloudFailure
import com.nordadex.kmp.networking.request.CloudSuccess
import com.nordadex.kmp.networking.request.DownloadProgress
import com.nordadex.kmp.networking.request.PollingState
import com.nordadex.kmp.networking.request.TaskMarker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import app.log.logWithStackTrace

/**
 * 处理视频抠图请求
 */
class VideoRemoveBgRepository : RepositoryProtocol {

    private lateinit var cloudStorage: AiEraserRepository

    private suspend fun removeBgBlock(
        uri: Uri, scope: CoroutineScope,
        stateFlow: MutableStateFlow<TransferState2>, nMask: Boolean,
        cloudFunctionUsage: CloudFunctionUsage,
    ) {
        // Read before uploading; the length in milliseconds is passed on to removeBg.
        val duration = VideoDurationReader.readMsFromUri(uri = uri)

        val uploadingState = uploadVideo(scope, uri, stateFlow)
        if (uploadingState is UploadState.Failure) {
            stateFlow.value = TransferState2.Failure(uploadingState.exception)
            AppLog.logger.logWithStackTrace(
                "VideoRemoveBgRepository",
                "removeBg failure:",
                uploadingState.exception,
            )
            return
        }
        // Clears the upload progress before server processing starts reporting.
        stateFlow.value = TransferState2.Idle()
        AppLog.logger.d("VideoRemoveBgRepository") { "removeBg processing" }

        // Throws IllegalStateException if the terminal state is neither Failure nor Success.
        check(uploadingState is UploadState.Success)
        val successState: UploadState.Success = uploadingState
        val downloadUriString: String = successState.downloadUri.toString()
        val filePath: String = successState.filepath

        try {
            val taskMarkedState: TaskMarker = requestRemoveBg(
                scope,
                downloadUriString, stateFlow, nMask, duration,
                cloudFunctionUsage,
            )
            when (taskMarkedState) {
                is CloudFailure -> {
                    stateFlow.value = TransferState2.Failure(taskMarkedState.exception)
                    AppLog.logger.logWithStackTrace(
                        "VideoRemoveBgRepository",
                        "removeBg failure:",
                        taskMarkedState.exception,
                    )
                }

                else -> {
                    // Any marker that is not a CloudFailure must be a CloudSuccess, otherwise this
                    // throws.
                    check(taskMarkedState is CloudSuccess)
                    val array: ByteArray = taskMarkedState.data
                    stateFlow.value = TransferState2.Success(array)
                    AppLog.logger.d("VideoRemoveBgRepository") {
                        "removeBg success: bytes = ${array.size}"
                    }
                }
            }
        } finally {
            // 无论成功、失败还是取消都要执行
            withContext(NonCancellable) {
                // filePath comes from the upload's Success state, so this runs only after a
                // successful upload. NonCancellable lets the suspend call finish even when the
                // caller is cancelled.
                cloudStorage.requestPassBy(filePath)
            }
        }
    }


    /**
     * 上传视频
     * 监听上传状态变化,更新 stateFlow
     * 返回上传的终止状态
     */
    private suspend fun uploadVideo(
        scope: CoroutineScope,
        uri: Uri,
        stateFlow: MutableStateFlow<TransferState2>,
    ): UploadState.TerminalState {
        val states = cloudStorage.upload(uri)
        states.filterIsInstance<UploadState.Uploading>()
            .onEach { state ->
                // 处理上传状态
                stateFlow.value = TransferState2.Uploading(
                    byteSent = state.bytesSentTotal,
                    contentLength = state.contentLength
                )
                AppLog.logger.d("VideoRemoveBgRepository") {
                    "uploading: ${state.bytesSentTotal}/${state.contentLength}"
                }
            }
            .launchIn(scope)
        // Suspends until the first terminal state. first() throws NoSuchElementException if the
        // flow completes without one. The progress collector launched above keeps running in scope
        // after this returns.
        return states.filterIsInstance<UploadState.TerminalState>().first()
    }

    /**
     * 请求云端移除背景
     * 监听轮询状态、下载进度,更新 stateFlow
     * 返回任务标记状态
     */
    private suspend fun requestRemoveBg(
        scope: CoroutineScope,
        downloadUri: String, stateFlow: MutableStateFlow<TransferState2>,
        nMask: Boolean, duration: Long,
        cloudFunctionUsage: CloudFunctionUsage,
    ): TaskMarker {
        val downloadingFlow = stateFlow
        // shareIn makes the three collectors below share a single removeBg upstream. Eagerly
        // starts it at once in scope, before any collector attaches.
        val states = cloudStorage.removeBg(downloadUri, nMask, duration, cloudFunctionUsage)
            .shareIn(scope, SharingStarted.Eagerly)
        states.filterIsInstance<PollingState>()
            .onEach { state ->
                // 处理云状态
                val stateTimes: Int = state.times.coerceIn(0, 100)
                downloadingFlow.value = TransferState2.ServerProgress(stateTimes)
                AppLog.logger.d("VideoRemoveBgRepository") { "removeBg server algorithm: $stateTimes%" }
            }
            .launchIn(scope)
        states.filterIsInstance<DownloadProgress>()
            .onEach { progress ->
                // 处理下载状态
                downloadingFlow.value = TransferState2.Downloading(
                    byteSent = progress.bytesSent,
                    contentLength = progress.contentLength
                )
                AppLog.logger.d("VideoRemoveBgRepository") {
                    "removeBg downloading: ${progress.bytesSent}/${progress.contentLength}"
                }
            }
            .launchIn(scope)
        // Same as above: first() throws if the flow ends without a TaskMarker, and the progress
        // collectors stay launched in scope.
        return states.filterIsInstance<TaskMarker>().first()
    }
}
