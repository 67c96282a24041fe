/*
 * Removes watermarks from an image or video by uploading it to cloud storage and passing the
 * uploaded URL to a removal gateway chosen by media type. removeWatermark creates a
 * RemoveWatermarkStatus flow in the Started state and launches a RemoveWatermarkTask that is given
 * this repository. uploadMedia and requestRemoveWatermark each start collectors in the caller's
 * scope that write progress or failures into that flow, while the caller suspends on the first
 * terminal value.
 */
package com.lormeren.video.data.repository.rmwatermark

import android.net.Uri
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.enhance.mtaigc.EraserRequestBuilder
import com.lormeren.video.data.datasource.api.rmwatermark.RmWatermarkHolder
import com.lormeren.video.data.datasource.api.rmwatermark.RmWatermarkLazyHolder
import com.lormeren.video.data.datasource.api.rmwatermark.mapEnhanceToRemoveWatermarkProgress
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.kmp.remove.watermark.Failure
import com.nordadex.kmp.remove.watermark.RemoveWatermarkClient
import com.nordadex.kmp.remove.watermark.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.logger

class RemoveWatermarkRepository(
  albumRepository: AlbumRepository,
  private val videoRemoveWatermarkApi: RmWatermarkHolder,
  private val imageRemoveWatermarkApi: RmWatermarkLazyHolder,
  internal val cloudStorageRepository: CloudStorageRepository,
) : BaseRepository("remove_watermark_repo") {
  /**
   * Selected media, with null selections dropped.
   */
  val filteredAlbums = albumRepository.selectedMediaFlow.filterNotNull()

  /**
   * Suspends until the first Success or Failure arrives and returns it. Failures are also forwarded to
   * status as Failure.
   */
  internal suspend fun requestRemoveWatermark(
    scope: CoroutineScope,
    mediaType: MediaType,
    downloadUrl: String,
    status: MutableStateFlow<RemoveWatermarkStatus>,
    durationMs: Long
  ) = when (mediaType) {
    // Videos use the async videoremove endpoint, the current debug test-environment flag, and
    // durationMs in the monitoring context.
    MediaType.VIDEO -> {
      val request = EraserRequestBuilder(downloadUrl)
      (videoRemoveWatermarkApi.gatewayLazy.value as VideoRemoveMtaigcGateway).runFlowWithDefaults(
        DebugEnvRepository.apiSdkTestEnvFlow.value,
        "/v1/videoremove_async",
        "VideoRemove",
        CloudFunctionMonitorContext("eraser", "102003", "video", durationMs),
        request
      ).mapEnhanceToRemoveWatermarkProgress()
    }

    MediaType.IMAGE ->
      (imageRemoveWatermarkApi.gatewayLazy.value as RemoveWatermarkClient).requestFlow(scope, downloadUrl)
  }
    .run {
      // shared a flow
      val shared = this.shareIn(scope = scope, started = SharingStarted.WhileSubscribed())
      // Failures reach status as they arrive, with consecutive equal ones dropped; this collector
      // outlives the call and runs until scope ends.
      shared.filterIsInstance<Failure>().distinctUntilChanged()
        .onEach { status.emit(RemoveWatermarkStatus.Failure(it.exception)) }.launchIn(scope)
      // A SharedFlow never completes, so firstOrNull suspends until a Success or Failure appears
      // rather than returning null.
      shared.filter { it is Success || it is Failure }
    }.firstOrNull()

  /**
   * Uploads contentUri under RemoveWatermark/Videos for VIDEO and under RemoveWatermark/Images for
   * any other type.
   */
  internal suspend fun uploadMedia(
    scope: CoroutineScope,
    mediaType: MediaType,
    contentUri: Uri,
    status: MutableStateFlow<RemoveWatermarkStatus>
  ) = cloudStorageRepository.uploadFromUri(
    scope,
    if (mediaType == MediaType.VIDEO)
      "RemoveWatermark/Videos"
    else
      "RemoveWatermark/Images",
    contentUri
  ).run {
    // Progress is mirrored into status, for example Uploading(512, 2048) after 512 of 2048 bytes;
    // repeated equal progress values are dropped.
    filterIsInstance<UploadState.Uploading>().distinctUntilChanged()
      .onEach { status.emit(RemoveWatermarkStatus.Uploading(it.bytesSentTotal, it.contentLength)) }
      .launchIn(scope)
    // The caller gets the first TerminalState, or null if the upload flow completes without one.
    filterIsInstance<UploadState.TerminalState>()
  }.firstOrNull()

  /**
   * Returns the status flow at once, already Started, while the work runs in a coroutine launched
   * in scope.
   */
  fun removeWatermark(scope: CoroutineScope, mediaType: MediaType, mediaUri: Uri) =
    MutableStateFlow<RemoveWatermarkStatus>(RemoveWatermarkStatus.Started()).also {
      logger().debug("VideoRemoveWatermarkRepository") { "start remove watermark" }
      scope.launch {
        removeWatermarkTask(mediaType, mediaUri, scope, it)
      }
    }

  /**
   * Runs the upload, the removal on the uploaded URL and the delete of the upload as one
   * [RemoveWatermarkTask], which reports each stage through status.
   */
  private suspend fun removeWatermarkTask(
    mediaType: MediaType,
    mediaUri: Uri,
    scope: CoroutineScope,
    status: MutableStateFlow<RemoveWatermarkStatus>
  ) {
    // Binds the task to this repository and runs it at once through its invoke operator.
    RemoveWatermarkTask(this, mediaType, mediaUri, scope, status)()
  }
}
