package com.lormeren.video.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ImageRemoveBgRepository(
    private val context: Context,
    private val removeBgApi: RemoveBgApiConfig,
) {

    /**
     * Both flows start as null, so collectors must handle the case where no bitmap exists yet.
     */
    private val mutableInputBitmap = MutableStateFlow(null as Bitmap?)
    val inputBitmap = mutableInputBitmap.asStateFlow()

    private val mutableResultBitmap = MutableStateFlow(null as Bitmap?)
    val resultBitmap = mutableResultBitmap.asStateFlow()

    @Suppress("UNUSED_PARAMETER")
    suspend fun requestRemoveBg(scope: CoroutineScope, uri: Uri) {
        TODO()
    }
}
