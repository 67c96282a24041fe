/*
 * Turns a flow of optional media items into a flow of their uris, with a null item yielding null.
 * Each collection starts a fresh collection of the upstream flow.
 */
package com.lormeren.video.business.rmbg

import android.net.Uri
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedImageFlow(private val upstream: Flow<MediaItem?>) : Flow<Uri?> {
    override suspend fun collect(collector: FlowCollector<Uri?>) {
        upstream.collect(SelectedImageCollector<MediaItem?>(collector))
    }
}
