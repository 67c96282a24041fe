/*
 * Adapts a URI collector to accept media items, forwarding each item's URI, or null for a null
 * item.
 */
package com.lormeren.video.business.rmbg

import android.net.Uri
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.flow.FlowCollector

class RemoveBgUriMapper(
    private val downstream: FlowCollector<Uri?>
) : FlowCollector<MediaItem?> {

    override suspend fun emit(value: MediaItem?) {
        downstream.emit(value?.uri)
    }
}
