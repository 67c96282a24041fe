/*
 * Wraps an untyped flow so each collection sees only its DownloadProgress values, filtered by
 * DownloadProgressFilter.
 */
package com.lormeren.video.data.repository.rmwatermark

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadProgressFilterFlow(val upstream: Flow<*>) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(DownloadProgressFilter(collector))
    }
}
