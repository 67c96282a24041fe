/*
 * Sends one Error event whose IllegalStateException reports that aigc_params has no task field.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cloudtask.CloudTaskEvent
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CloudTaskEvent>.emitMissingTask() {
    this.emit(CloudTaskEvent.Error(IllegalStateException("aigc_params missing task")))
}
