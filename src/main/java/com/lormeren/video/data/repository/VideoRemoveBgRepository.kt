package com.lormeren.video.data.repository

import android.content.Context
import android.net.Uri
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.enhance.mtaigc.BackgroundRequestBuilder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import com.lormeren.video.data.datasource.api.rmbg.mapEnhanceToCloudProgress
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.kmp.networking.request.CloudFailure
import com.nordadex.kmp.networking.request.CloudSuccess
import com.nordadex.kmp.networking.request.DownloadProgress
import com.nordadex.kmp.networking.request.PollingState
import com.nordadex.kmp.networking.request.TaskMarker
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import logging.appLogger
import app.log.logWithStackTrace

/**
 * 处理视频抠图请求
 *
 * Uploads videos and runs background removal on them, publishing TransferState2 progress to a
 * caller-owned holder.
 */
class VideoRemoveBgRepository(
    private val context: Context,
    private val removeBgApi: RemoveBgApiConfig,
    private val cloudStorageRepository: CloudStorageRepository,
    private val albumRepository: AlbumRepository,
) : BaseRepository("video_remove_bg_repository", 1) {

    //// region VMTaigc ////

    /**
     * 请求处理
     * 请求云端移除背景
     * 监听轮询状态、下载进度,更新 stateFlow
     * 返回任务标记状态
     */
    suspend fun requestRemoveBg(
        scope: CoroutineScope,
        url: String,
        stateHolder: MutableStateFlow<TransferState2>,
        isVip: Boolean,
        videoDurationMs: Long,
        usage: CloudFunctionUsage?,
    ): TaskMarker {
        // The test-environment flag is read once, so changing it mid-request does not affect this
        // request.
        val isDebug = DebugEnvRepository.apiSdkTestEnvFlow.value
        val gateway = removeBgApi.endpointLazy.value as VideoRemoveMtaigcGateway

        // The VIP flag is sent to the request builder as its nMask flag.
        val builder = BackgroundRequestBuilder(url = url, isOverseas = isVip)
        val stateFlow = gateway.runFlowWithDefaults(
            isTestEnv = isDebug,
            taskPath = "/v1/mtvsod_async",
            flowLabel = "VideoMtvsod",
            monitor = CloudFunctionMonitorContext(
                iconName = "background",
                mediaType = "video",
                videoDurationMs = videoDurationMs,
                usage = usage,
            ),
            buildRequest = builder,
        )

        val downloadingFlow = stateHolder
        val requestJob = Job(scope.coroutineContext[Job])
        val requestScope = CoroutineScope(scope.coroutineContext + requestJob)
        // 共享上游 flow，供下面多个订阅方共同使用
        // shareIn makes the three collectors below share a single removeBg upstream. Eagerly
        // starts it at once in a child of scope, before any collector attaches.
        val states = stateFlow
            .mapEnhanceToCloudProgress()
            .shareIn(requestScope, SharingStarted.Eagerly)
        // 进度分发
        states.filterIsInstance<PollingState>()
            .onEach { state ->
                // 处理云状态
                val stateTimes: Int = state.times.coerceIn(0, 100)
                downloadingFlow.value = TransferState2.ServerProgress(stateTimes)
                AppLog.logger.debug("VideoRemoveBgRepository") { "removeBg server algorithm: $stateTimes%" }
            }
            .launchIn(requestScope)
        states.filterIsInstance<DownloadProgress>()
            .onEach { progress ->
                // 处理下载状态
                downloadingFlow.value = TransferState2.Downloading(
                    bytesSentTotal = progress.bytesSent,
                    contentLength = progress.contentLength
                )
                AppLog.logger.debug("VideoRemoveBgRepository") {
                    "removeBg downloading: ${progress.bytesSent}/${progress.contentLength}"
                }
            }
            .launchIn(requestScope)
        // 最终结果返回
        // first() throws if the flow ends without a TaskMarker; the shared upstream and the
        // progress collectors are cancelled when this returns or throws.
        try {
            return states.filterIsInstance<TaskMarker>().first()
        } finally {
            requestJob.cancel()
        }
    }

    /**
     * 上传视频
     * 监听上传状态变化,更新 stateFlow
     * 返回上传的终止状态
     */
    suspend fun uploadVideo(
        scope: CoroutineScope,
        uri: Uri,
        stateHolder: MutableStateFlow<TransferState2>,
    ): UploadState.TerminalState {
        val states = cloudStorageRepository.uploadFromUri(
            scope = scope,
            condition = "RemoveBg/Videos",
            uri = uri,
        )
        // Only progress goes to the holder here; the terminal state is returned, not published.
        val progressJob = states.filterIsInstance<UploadState.Uploading>()
            .onEach { state ->
                // 处理上传状态
                stateHolder.value = TransferState2.Uploading(
                    bytesSentTotal = state.bytesSentTotal,
                    contentLength = state.contentLength
                )
                AppLog.logger.debug("VideoRemoveBgRepository") {
                    "uploading: ${state.bytesSentTotal}/${state.contentLength}"
                }
            }
            .launchIn(scope)
        // Suspends until the first terminal state. first() throws NoSuchElementException if the
        // flow completes without one. The progress collector launched above is cancelled when this
        // returns or throws.
        try {
            return states.filterIsInstance<UploadState.TerminalState>().first()
        } finally {
            progressJob.cancel()
        }
    }

    //// endregion VMTaigc ////

    //region OldCloud
    /**
     * Emits null while the request runs and then the path of the result video (a cache file); a
     * Failure is thrown to the collector.
     */
    fun removeBg(
        scope: CoroutineScope,
        uri: Uri,
        quotaContext: CloudFunctionUsage?,
    ): Flow<String?> =
        MutableStateFlow<TransferState2>(TransferState2.Cancelled()).also {
            // The returned holder starts as Cancelled before any work begins.
            appLogger().debug("VideoRemoveBgRepository") { "removeBg start" }
            // This path always requests as non-VIP.
            val isVip = false
            scope.launch {
                // 先上传视频，再用上传后的地址发起抠图请求
                // The same holder shows upload progress first, then removal progress and removal's
                // result.
                removeBgBlock(uri, scope, it, isVip, quotaContext)
            }
        }.map { state ->
            when (state) {
                is TransferState2.Success -> withContext(Dispatchers.IO) {
                    File(context.cacheDir, "remove_bg_${System.currentTimeMillis()}.mp4")
                        .apply { writeBytes(state.data) }.absolutePath
                }
                is TransferState2.Failure -> throw state.exception
                else -> null
            }
        }
    //endregion Cloud

    private suspend fun removeBgBlock(
        uri: Uri, scope: CoroutineScope,
        stateFlow: MutableStateFlow<TransferState2>, nMask: Boolean,
        cloudFunctionUsage: CloudFunctionUsage?,
    ) {
        // Read before uploading; the length in milliseconds is passed on to removeBg.
        val duration = VideoDurationReader.readMs(uri = uri)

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
        AppLog.logger.debug("VideoRemoveBgRepository") { "removeBg processing" }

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
                    AppLog.logger.debug("VideoRemoveBgRepository") {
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
                cloudStorageRepository.deleteFile(filePath)
            }
        }
    }
}
