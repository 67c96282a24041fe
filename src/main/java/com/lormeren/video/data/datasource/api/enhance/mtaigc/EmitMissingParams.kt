/*
 * Sends one Error event whose IllegalStateException reports missing params. It only emits, so
 * closing the flow or returning is left to the caller.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cloudtask.CloudTaskEvent
import kotlinx.coroutines.flow.FlowCollector

// -------------------------------------------------------------------------
// Shared failure helpers (invalid / missing field)
// -------------------------------------------------------------------------

internal suspend fun FlowCollector<CloudTaskEvent>.emitMissingParams() {
    this.emit(CloudTaskEvent.Error(IllegalStateException("aigc_params missing params")))
}
