/*
 * Wraps a downstream collector so that each upstream value is cast to a nullable MediaItem and
 * only its uri is passed on; a null item yields null.
 */
package com.lormeren.video.business.rmbg

import android.net.Uri
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.flow.FlowCollector

class SelectedImageCollector<T>(private val downstream: FlowCollector<Uri?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val item = value as MediaItem?
        downstream.emit(item?.uri)
    }
}
