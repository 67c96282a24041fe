/*
 * Maps each transfer state to its payload for the wrapped byte-array collector. A success passes
 * its data, and every other state passes null.
 */
package com.lormeren.video.business.rmbg

import com.nordadex.kmp.remove.bg.TransferState2
import kotlinx.coroutines.flow.FlowCollector

class ImageDataMapCollector<T>(
    private val collector: FlowCollector<ByteArray?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val state = value as TransferState2?
        val data = if (state is TransferState2.Success) {
            state.data
        } else {
            null
        }

        collector.emit(data)
    }
}
