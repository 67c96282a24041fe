/*
 * Sends one Error event whose IllegalStateException reports that aigc_params has no task_type
 * field.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cloudtask.CloudTaskEvent
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CloudTaskEvent>.emitMissingTaskType() {
    this.emit(CloudTaskEvent.Error(IllegalStateException("aigc_params missing task_type")))
}
