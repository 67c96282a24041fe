/*
 * Downscales an image from a content URI and passes it to a remote image-to-text classifier,
 * returning that classifier's progress flow. The image is decoded within 512 by 512 pixels,
 * encoded as JPEG at quality 100, converted to Base64, and sent with the current server time in
 * seconds.
 */
package com.lormeren.video.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import classification.ClassificationApi as ConfigStore
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.core.bitmap.BitmapDecoder
import com.nordadex.androidx.core.bitmap.compressToBase64
import com.nordadex.kmp.image.totext.ImageToText
import com.nordadex.kmp.image.totext.ProgressMarker
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ClassificationRepository(
    private val context: Context,
    private val imageClassificationApi: ConfigStore
) : BaseRepository("classification_repository") {

    suspend fun classifyImage(coroutineScope: CoroutineScope, uri: Uri): Flow<ProgressMarker> {
        val timestamp = ServerTime.getTimestamp(TimeUnit.SECOND)
        val limit = BitmapDecoder.SizeLimit().apply {
            maxWidth = 512
            maxHeight = 512
        }
        // A URI that fails to decode throws IllegalStateException, so the caller gets an exception
        // instead of a flow.
        val input = BitmapDecoder(512, 512).decodeUri(uri, context.contentResolver)
            ?: throw IllegalStateException("Classify image must not be null.")
        // Quality 100 keeps JPEG loss minimal, while the payload size is bounded by the 512 by 512
        // decode.
        val imageBase64 = input.compressToBase64(Bitmap.CompressFormat.JPEG, 100)
        val imageToText: ImageToText = imageClassificationApi.imageToText
        // The flow reports Started first, then a Success with the labels or a Failure.
        return imageToText.request(coroutineScope, imageBase64, timestamp)
    }

}
