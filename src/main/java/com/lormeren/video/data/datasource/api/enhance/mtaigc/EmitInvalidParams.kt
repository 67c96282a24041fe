/*
 * Sends one Error event into the collector, wrapping the caught exception as the cause of an
 * IllegalArgumentException.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cloudtask.CloudTaskEvent
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CloudTaskEvent>.emitInvalidParams(e: Exception) {
    this.emit(CloudTaskEvent.Error(IllegalArgumentException("invalid aigc_params", e)))
}
