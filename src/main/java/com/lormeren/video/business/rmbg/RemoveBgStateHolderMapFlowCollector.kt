package com.lormeren.video.business.rmbg

import android.net.Uri
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.flow.FlowCollector

/** Passes on the Uri of the first selected item; an empty or missing selection gives null. */
internal class RemoveBgStateHolderMapFlowCollector(
    private val downstream: FlowCollector<Uri?>,
) : FlowCollector<List<MediaItem>?> {
    override suspend fun emit(value: List<MediaItem>?) {
        downstream.emit(value?.firstOrNull()?.uri)
    }
}
