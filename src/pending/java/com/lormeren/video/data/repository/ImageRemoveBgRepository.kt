package com.lormeren.video.data.repository

import android.content.Context
import android.graphics.Bitmap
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ImageRemoveBgRepository(
    val context: Context,
    val removeBgApi: RemoveBgApiConfig
) : BaseRepository("remove_bg_repository", 1) {

    /**
     * Both flows start as null, so collectors must handle the case where no bitmap exists yet.
     */
    private val mutableInputBitmap = MutableStateFlow<Bitmap?>(null)
    val inputBitmap: StateFlow<Bitmap?> = mutableInputBitmap

    private val mutableResultBitmap = MutableStateFlow<Bitmap?>(null)
    val resultBitmap: StateFlow<Bitmap?> = mutableResultBitmap

    /**
     * Failure to decode or compress the image returns a flow already in Failure instead of
     * throwing.
     */
    suspend fun requestRemoveBg(scope: CoroutineScope, uri: Uri): StateFlow<TransferState2> {
        val mutableStateFlow = MutableStateFlow<TransferState2>(TransferState2.Idle)
        val bitmap =
            CommonUtils.getImageBitmapByUri(uri, context = context, config = Bitmap.Config.ARGB_8888)
        mutableResultBitmap.value = bitmap

        // Sent as JPEG at quality 70, asking for a full-size result with an alpha channel.
        val byteArray = bitmap?.compressToJpegByteArray(70)
        if (byteArray == null) {
            mutableStateFlow.value = TransferState2.Failure(IllegalStateException("get inputBitmap failed"))
            return mutableStateFlow
        }

        // stateIn(scope) suspends until the request emits its first state, and the flow stays
        // active for as long as scope does.
        val state = (removeBgApi.httpClientLazy.value as RemoveBg).request(
            scope,
            byteArray,
            RemoveBgSize.FULL,
            RemoveBgChannels.ALPHA
        ).stateIn(
            scope
        )
        return state
    }
}
