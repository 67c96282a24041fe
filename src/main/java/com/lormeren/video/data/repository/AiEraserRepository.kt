/*
 * Sends a bitmap to the cloud passer-by removal endpoint and turns the reply into bitmaps. The
 * request flow from aiEraserApi.aigcApi is mapped to progress events, and the caller suspends
 * until the first result event arrives. A multi-success result's Base64 entries are decoded into
 * bitmaps, while any other result or a thrown decode error yields null.
 */
package com.lormeren.video.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.MultiSuccess as MultiSuccessResult
import com.lormeren.video.data.datasource.api.TransferListener2 as CloudRequestResult
import com.lormeren.video.data.datasource.api.eraser.EraserReport
import com.lormeren.video.data.datasource.api.eraser.mapEnhanceToCloudRequestProgress
import com.lormeren.video.data.datasource.api.enhance.mtaigc.BitmapRequestBuilder
import com.nordadex.androidx.arch.core.data.repository.BaseRepository

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

class AiEraserRepository(
    context: Context,
    val aiEraserApi: EraserReport
) : BaseRepository("ai_eraser_repository") {

    /**
     * 消除路人
     *
     * @param bitmap Input bitmap
     * @param usage Feature usage
     */
    suspend fun requestAiPassBy(bitmap: Bitmap, usage: CloudFunctionUsage?): List<Bitmap>? {
        // The flag is read once per call; when it is on, the request is tagged image_remove_test
        // instead of image_remove.
        val apiSdkTest = DebugEnvRepository.apiSdkTestEnvFlow.value

        val requestFlow = aiEraserApi.aigcApi.runFlow(
            "/v1/passby",
            null,
            null,
            null,
            "ImagePassby",
            if (apiSdkTest) "image_remove_test" else "image_remove",
            EraserReport.eraserPhotoEventAlt.copy(usage = usage),
            BitmapRequestBuilder(bitmap)
        )

        // Progress events are skipped, and first() suspends until a result event arrives; if the
        // flow ends without one, first() throws NoSuchElementException.
        val response = requestFlow.mapEnhanceToCloudRequestProgress(true)
            .filterIsInstance<CloudRequestResult>()
            .first()

        // Any result other than MultiSuccessResult, such as a failure, gives null.
        return if (response is MultiSuccessResult) {
            // One bad entry drops the whole list: three entries with invalid Base64 in the second
            // return null, not two bitmaps.
            try {
                response.datas.map { data ->
                    val bin = Base64.decode(data, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(bin, 0, bin.size)
                }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }
}
