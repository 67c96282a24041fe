/*
 * Turns a flow of optional media-item lists into a flow of optional Uris.
 */
package com.lormeren.video.business.rmbg

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem as MediaElement

internal class RemoveBgStateHolderMapFlow(
    private val upstream: Flow<List<MediaElement>?>,
) : Flow<Uri?> {
    /**
     * Each collection subscribes to the upstream again, and wraps the downstream collector in
     * RemoveBgStateHolderMapFlowCollector, which emits the mapped values.
     */
    override suspend fun collect(collector: FlowCollector<Uri?>) {
        upstream.collect(RemoveBgStateHolderMapFlowCollector(collector))
    }
}
