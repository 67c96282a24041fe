/*
 * Removes the background from an image picked by Uri through the RemoveBg client and gives the
 * caller a flow of result bitmaps. requestRemoveBg decodes the Uri to an ARGB_8888 bitmap,
 * JPEG-compresses it at quality 70 and sends it for full size with an alpha channel. The request's
 * TransferState2 stream becomes a StateFlow in the caller's scope and is mapped to bitmaps by
 * toResultBitmap.
 */
package com.lormeren.video.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import com.lormeren.video.pixengine.util.CommonUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.core.bitmap.compressToJpegByteArray
import com.nordadex.kmp.remove.bg.RemoveBg
import com.nordadex.kmp.remove.bg.RemoveBgChannels
import com.nordadex.kmp.remove.bg.RemoveBgSize
import com.nordadex.kmp.remove.bg.TransferState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ImageRemoveBgRepository(
    val context: Context,
    val removeBgApi: RemoveBgApiConfig
) : BaseRepository("remove_bg_repository", 1) {

    /**
     * The mutable holders are internal so other code in the module can set them, while outside
     * callers see only the read-only StateFlow views.
     */
    internal val mutableInputBitmap = MutableStateFlow<Bitmap?>(null)
    val inputBitmap: StateFlow<Bitmap?> = mutableInputBitmap

    internal val mutableResultBitmap = MutableStateFlow<Bitmap?>(null)
    val resultBitmap: StateFlow<Bitmap?> = mutableResultBitmap

    /**
     * Failure to decode or compress the image returns a flow already in Failure instead of
     * throwing. Callers get the result bitmap, null while the request is pending; a Failure is
     * thrown to the collector.
     */
    suspend fun requestRemoveBg(scope: CoroutineScope, uri: Uri): Flow<Bitmap?> {
        val mutableStateFlow = MutableStateFlow<TransferState2>(TransferState2.Idle)
        val bitmap =
            CommonUtils.getImageBitmapByUri(uri, context = context, config = Bitmap.Config.ARGB_8888)
        mutableResultBitmap.value = bitmap

        val byteArray = bitmap?.compressToJpegByteArray(70)
        if (byteArray == null) {
            mutableStateFlow.value = TransferState2.Failure(IllegalStateException("get inputBitmap failed"))
            return mutableStateFlow.toResultBitmap()
        }

        // stateIn suspends until the request flow emits its first state, so this call waits for
        // that state before returning.
        val state = (removeBgApi.httpClientLazy.value as RemoveBg).request(
            scope,
            byteArray,
            RemoveBgSize.FULL,
            RemoveBgChannels.ALPHA
        ).stateIn(
            scope
        )
        return state.toResultBitmap()
    }

    /**
     * Success bytes are decoded with BitmapFactory, which yields null if they are not in an image
     * format it can read.
     */
    private fun Flow<TransferState2>.toResultBitmap(): Flow<Bitmap?> = map { state ->
        when (state) {
            is TransferState2.Success -> BitmapFactory.decodeByteArray(state.data, 0, state.data.size)
            is TransferState2.Failure -> throw state.exception
            else -> null
        }
    }
}
