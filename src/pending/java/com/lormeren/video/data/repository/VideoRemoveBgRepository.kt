package com.lormeren.video.data.repository

import android.content.Context
import android.net.Uri
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.enhance.mtaigc.BackgroundRequestBuilder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import com.lormeren.video.data.datasource.api.rmbg.mapEnhanceToCloudProgress
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import logging.appLogger

/**
 * Uploads videos and runs background removal on them, publishing TransferState2 progress to a
 * caller-owned holder.
 */
class VideoRemoveBgRepository(
    context: Context,
    private val removeBgApi: RemoveBgApiConfig,
    private val cloudStorageRepository: CloudStorageRepository,
    private val albumRepository: AlbumRepository,
) : BaseRepository("video_remove_bg_repository", 1) {

    //// region VMTaigc ////

    /**
     * 请求处理
     */
    suspend fun requestRemoveBg(
        scope: CoroutineScope,
        url: String,
        stateHolder: MutableStateFlow<TransferState2>,
        isVip: Boolean,
        videoDurationMs: Long,
        usage: CloudFunctionUsage,
    ): TransferState2 {
        // The test-environment flag is read once, so changing it mid-request does not affect this
        // request.
        val isDebug = DebugEnvRepository.apiSdkTestEnvFlow.value
        val gateway = removeBgApi.endpointLazy.value as VideoRemoveMtaigcGateway

        // The VIP flag is sent to the request builder as its nMask flag.
        val builder = BackgroundRequestBuilder(url = url, isOverseas = isVip)
        val stateFlow = gateway.runFlowWithDefaults(
            isDebug = isDebug,
            apiPath = "/v1/mtvsod_async",
            tag = "VideoMtvsod",
            monitorContext = CloudFunctionMonitorContext(
                iconName = "background",
                mediaType = "video",
                videoDurationMs = videoDurationMs,
                usage = usage,
            ),
            requestBuilder = builder,
        )

        // 共享上游 flow，供下面多个订阅方共同使用
        val sharedFlow = stateFlow
            .mapEnhanceToCloudProgress()
            .shareIn(scope, SharingStarted.WhileSubscribed())
        // 进度分发
        sharedFlow.filterIsInstance<TransferState2.Transferring>()
            .distinctUntilChanged()
            .onEach { stateHolder.value = it }
            .launchIn(scope)
        // 结果分发
        sharedFlow.filterIsInstance<TransferState2.Completed>()
            .distinctUntilChanged()
            .onEach { stateHolder.value = it }
            .launchIn(scope)

        // 最终结果返回
        val result = sharedFlow.filterIsInstance<TransferState2.Completed>().first()
        // The launched collectors stay subscribed in scope after this returns, so the shared
        // upstream keeps running until scope ends.
        return result
    }

    /**
     * 上传视频
     */
    suspend fun uploadVideo(
        scope: CoroutineScope,
        uri: Uri,
        stateHolder: MutableStateFlow<TransferState2>,
    ): TransferState2.Completed {
        val uploadStateFlow = cloudStorageRepository.uploadFromUri(
            scope = scope,
            rootPath = "RemoveBg/Videos",
            uri = uri,
        )
        // Only progress goes to the holder here; Completed is returned, not published.
        uploadStateFlow.filterIsInstance<TransferState2.Transferring>()
            .distinctUntilChanged()
            .onEach { stateHolder.value = it }
            .launchIn(scope)
        // Suspends until the upload completes; if the flow ends without a Completed state, first()
        // throws NoSuchElementException.
        return uploadStateFlow.filterIsInstance<TransferState2.Completed>().first()
    }

    //// endregion VMTaigc ////

    //region OldCloud
    fun removeBg(
        scope: CoroutineScope,
        uri: Uri,
        usage: CloudFunctionUsage,
    ): StateFlow<TransferState2> =
        MutableStateFlow<TransferState2>(TransferState2.Cancelled()).also {
            // The returned holder starts as Cancelled before any work begins.
            appLogger().debug("VideoRemoveBgRepository") { "removeBg start" }
            // This path always requests as non-VIP and reports a duration of 0 for monitoring.
            val isVip = false
            scope.launch {
                // 先上传视频，再用上传后的地址发起抠图请求
                val uploaded = uploadVideo(scope, uri, it)
                // The same holder shows upload progress first, then removal progress and removal's
                // Completed state.
                requestRemoveBg(scope, uploaded.url, it, isVip, 0L, usage)
            }
        }
    //endregion Cloud
}
