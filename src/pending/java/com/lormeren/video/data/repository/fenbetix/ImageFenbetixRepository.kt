package com.lormeren.video.data.repository.fenbetix

import android.content.Context
import android.graphics.Bitmap
import api.NetApi
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.lormeren.video.data.repository.CloudStorageRepository
import com.nordadex.androidx.core.bitmap.compressToJpegByteArray
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

/**
 * ImageFenbetixRepository is used to handler logic about image fenbetix.
 */
class ImageFenbetixRepository(
    context: Context,
    cloudStorageRepository: CloudStorageRepository,
    private val imageFenbetixApi: NetApi,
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
     * @return [TaskResult]
     */
    suspend fun process(
        scope: CoroutineScope,
        imageUrl: String,
        maskUrl: String,
        width: Int,
        height: Int,
        prompt: String,
        iterationCount: Int,
        useVip: Boolean
    ): TaskResult {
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
     * Always uses the free endpoint and returns its result directly; unlike process, this is not a
     * suspend function.
     */
    fun inpaintInCloud(
        scope: CoroutineScope,
        imageUrl: String,
        maskUrl: String,
        prompt: String,
        iterationCount: Int
    ): List<String> {
        val imageFenbetix = imageFenbetixApi.imageFenbetixFree
        return imageFenbetix.inpaint(
            scope,
            imageUrl,
            maskUrl,
            prompt,
            iterationCount
        )
    }

    /**
     * Upload image and its mask.
     */
    suspend fun upload(
        scope: CoroutineScope,
        image: Bitmap,
        mask: Bitmap
    ) : Flow<UploadState<Pair<String, String>>> {

        // Both bitmaps are encoded at full JPEG quality; if either encoding yields null, this
        // throws before any upload starts.
        val imageBytes = image.compressToJpegByteArray(quality = 100)
            ?: throw IllegalStateException("Fenbetix image must not be null.")
        val maskBytes = mask.compressToJpegByteArray(quality = 100)
            ?: throw IllegalStateException("Fenbetix mask must not be null.")

        // The two uploads run as independent flows and are merged below.
        val imageFlow = uploadByChannel(scope, imageBytes)
        val maskFlow = uploadByChannel(scope, maskBytes)

        // combine emits only after both flows have emitted once, then again on every later value
        // from either.
        return combine(imageFlow, maskFlow) { imageState, maskState ->
            when {
                // Success needs both parts; progress is their mean, e.g. image 100 and mask 60
                // give 80.
                imageState is UploadState.Success && maskState is UploadState.Success -> {
                    val progress =
                        (maskState.progress + imageState.progress) / 2
                UploadState.Success<Pair<String, String>>(
                    result = Pair(imageState.result, maskState.result),
                    progress = progress
                )
                }

                // The image failure is checked first, so when both fail the image's throwable is
                // reported.
                imageState is UploadState.Failure -> UploadState.Failure<Pair<String, String>>(imageState.throwable)
                maskState is UploadState.Failure -> UploadState.Failure<Pair<String, String>>(maskState.throwable)

                else -> {
                    // Reached while one side is still in progress; these Progress states are
                    // dropped by the filter below.
                    val progress =
                        (maskState.progress + imageState.progress) / 2
                    UploadState.Progress<Pair<String, String>>(progress = progress)
                }
            }
        }.filter { state ->
            when(state) {
                is UploadState.Progress -> false
                else -> true
            }
        }.filterIsInstance<UploadState<Pair<String, String>>>()
    }
}
