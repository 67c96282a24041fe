package com.lormeren.video.data.repository.fenbetix

import android.content.Context
import android.graphics.Bitmap
import app.fenbetix.factory.LazyFields
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.lormeren.video.data.repository.CloudStorageRepository
import com.nordadex.androidx.core.bitmap.compressToJpegByteArray
import com.nordadex.kmp.fenbetix.FenbetixState
import com.nordadex.kmp.fenbetix.ImageFenbetix
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance

/**
 * ImageFenbetixRepository is used to handler logic about image fenbetix.
 */
class ImageFenbetixRepository(
    context: Context,
    cloudStorageRepository: CloudStorageRepository,
    private val imageFenbetixApi: LazyFields,
) : BaseFenbetixRepository(context, cloudStorageRepository) {

    /**
     * Runs fenbetix for an uploaded image and its mask.
     * @param scope A CoroutineScope to control coroutine.
     * @param imageUrl The url of the image.
     * @param maskUrl The url of mask for the image.
     * @param width Image width.
     * @param height Image height.
     * @param prompt prompt for fenbetix.
     * @param iterationCount Number of iterations.
     * @param useVip whether to use vip services
     * @return the states of the request, ending in Success or Failure
     */
    suspend fun inpaint(
        scope: CoroutineScope,
        imageUrl: String,
        maskUrl: String,
        width: Int,
        height: Int,
        prompt: String,
        iterationCount: Int,
        useVip: Boolean
    ): Flow<FenbetixState> {
        // Passed to the API as the request timestamp, in seconds of server time.
        val timestamp = ServerTime.getTimestamp(TimeUnit.SECOND)
        // useVip selects the SVIP endpoint; otherwise the VIP one is used.
        val imageFenbetix = if (useVip) {
            imageFenbetixApi.imageFenbetixSVIP
        } else {
            imageFenbetixApi.imageFenbetixVIP
        }
        return imageFenbetix.process(
            scope,
            imageUrl,
            maskUrl,
            timestamp,
            prompt,
            width,
            height,
            iterationCount
        )
    }



    /**
     * Always uses the free endpoint and returns its result directly; unlike inpaint, this is not a
     * suspend function. Flow i carries the states of result image i.
     */
    fun inpaintInCloud(
        scope: CoroutineScope,
        imageLink: String,
        maskLink: String,
        prompt: String,
        count: Int
    ): List<Flow<FenbetixState>> {
        val imageFenbetix = imageFenbetixApi.imageFenbetixFree
        return imageFenbetix.process(
            scope,
            imageLink,
            maskLink,
            prompt,
            count
        )
    }

    /**
     * Upload image and its mask. Emits the terminal states of both uploads as (image, mask).
     */
    suspend fun upload(
        scope: CoroutineScope,
        originalBitmap: Bitmap,
        maskBitmap: Bitmap
    ) : Flow<Pair<UploadState.TerminalState, UploadState.TerminalState>> {

        // Both bitmaps are encoded at full JPEG quality; if either encoding yields null, this
        // throws before any upload starts.
        val imageBytes = originalBitmap.compressToJpegByteArray(quality = 100)
            ?: throw IllegalStateException("Fenbetix image must not be null.")
        val maskBytes = maskBitmap.compressToJpegByteArray(quality = 100)
            ?: throw IllegalStateException("Fenbetix mask must not be null.")

        // The two uploads run as independent flows and are merged below.
        val imageFlow = uploadByChannel(scope, imageBytes)
        val maskFlow = uploadByChannel(scope, maskBytes)

        // combine emits only after both uploads have ended; progress states are dropped before it.
        return combine(
            imageFlow.filterIsInstance<UploadState.TerminalState>(),
            maskFlow.filterIsInstance<UploadState.TerminalState>(),
        ) { imageState, maskState -> imageState to maskState }
    }
}

/** The registered fenbetix clients: SVIP on the v1 request url, VIP on v2, the free one apart. */
private val LazyFields.imageFenbetixSVIP: ImageFenbetix
    get() = firstLazy.value as ImageFenbetix

private val LazyFields.imageFenbetixVIP: ImageFenbetix
    get() = secondLazy.value as ImageFenbetix

private val LazyFields.imageFenbetixFree: com.lormeren.video.cloud.fenbetix.ImageFenbetix
    get() = thirdLazy.value as com.lormeren.video.cloud.fenbetix.ImageFenbetix
