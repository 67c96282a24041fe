/*
 * Maps each emitted UI state to its selectedClipId and forwards it unchanged, including null and
 * repeated ids. This runs inside the caller's collect.
 */
package com.lormeren.video.business.ralmevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SelectedClipIdFlow(
    private val source: Flow<RalmeVelEditUiState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(object : FlowCollector<RalmeVelEditUiState> {
            override suspend fun emit(value: RalmeVelEditUiState) {
                val id = value.selectedClipId
                collector.emit(id)
            }
        })
    }
}
