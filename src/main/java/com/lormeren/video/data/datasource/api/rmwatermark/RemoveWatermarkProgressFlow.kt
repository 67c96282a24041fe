/*
 * Translates cloud task events into the remove-watermark progress types, forwarding one downstream
 * value for every upstream event. Collecting wraps the caller in a Collector that shares a task id
 * holder with the flow. A Result event writes the id, and a later Output event reads it to build
 * the Success, so the id only reaches Success when Result comes before Output.
 */
package com.lormeren.video.data.datasource.api.rmwatermark

import cloudtask.CloudTaskEvent
import com.nordadex.kmp.remove.watermark.DownloadProgress
import com.nordadex.kmp.remove.watermark.Failure
import com.nordadex.kmp.remove.watermark.PollingState
import com.nordadex.kmp.remove.watermark.Success
import com.nordadex.kmp.remove.watermark.UploadProgress
import com.nordadex.kmp.remove.watermark.WatermarkPlaceholder as StartEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The extension function creates one holder per flow object, so every collection of that same
 * object reads and writes the same task id.
 */
class RemoveWatermarkProgressFlow(
    private val upstream: Flow<CloudTaskEvent>,
    private val taskIdRef: Ref.ObjectRef<String?>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(Collector(collector, taskIdRef))
    }

    class Collector(
        private val downstream: FlowCollector<Any>,
        private val taskIdRef: Ref.ObjectRef<String?>,
    ) : FlowCollector<CloudTaskEvent> {
        override suspend fun emit(value: CloudTaskEvent) {

            val newValue = when (value) {
                is CloudTaskEvent.Queued -> StartEvent()
                is CloudTaskEvent.Running -> PollingState((value.progress * 100).toInt().coerceIn(0,100))
                is CloudTaskEvent.Result -> {
                    // Kept so the final result can carry the task id
                    taskIdRef.element = value.taskId
                    // Result is also reported as a download step of 0 out of 1, so the event
                    // reaches downstream instead of being dropped.
                    DownloadProgress(0,1)
                }
                is CloudTaskEvent.Idle, is CloudTaskEvent.Empty -> DownloadProgress(0, 0)
                is CloudTaskEvent.Completed -> UploadProgress(
                    value.bytesSentTotal,
                    value.contentLength
                )
                is CloudTaskEvent.Progress -> UploadProgress(value.bytesSentTotal, value.contentLength)
                is CloudTaskEvent.Result2, is CloudTaskEvent.DownloadStart -> DownloadProgress(0, 1)
                is CloudTaskEvent.Cancelled -> PollingState(0)
                is CloudTaskEvent.Pending -> PollingState(0)
                is CloudTaskEvent.Failed -> PollingState(value.times)
                is CloudTaskEvent.Output -> {
                    // The holder starts as null, so orEmpty covers an Output that arrives before
                    // any Result has stored an id.
                    Success(taskIdRef.element.orEmpty(), value.bytes)
                }
                is CloudTaskEvent.Error -> {
                    Failure(value.exception)
                }

            }
            // Every branch yields a value, unlike the background mapping, so each upstream event
            // produces exactly one downstream emission.
            downstream.emit(newValue)
        }
    }
}

/**
 * The remove-watermark progress types of a cloud task; see [RemoveWatermarkProgressFlow].
 */
fun Flow<CloudTaskEvent>.mapEnhanceToRemoveWatermarkProgress(): Flow<Any> =
    RemoveWatermarkProgressFlow(this, Ref.ObjectRef())
