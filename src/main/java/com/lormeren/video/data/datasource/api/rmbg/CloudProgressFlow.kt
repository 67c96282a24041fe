/*
 * Adapts a stream of cloud task events into the networking request progress types, in upstream
 * order and without buffering. Collecting this flow collects the upstream through a Collector,
 * which translates each event in one when block and forwards only results that are not null.
 */
package com.lormeren.video.data.datasource.api.rmbg

import cloudtask.CloudTaskEvent
import com.nordadex.kmp.networking.request.CloudFailure
import com.nordadex.kmp.networking.request.CloudStarted
import com.nordadex.kmp.networking.request.CloudSuccess
import com.nordadex.kmp.networking.request.DownloadProgress
import com.nordadex.kmp.networking.request.PollingState
import com.nordadex.kmp.networking.request.UploadProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.appLogger

/**
 * This holds no state of its own: each collect call wraps the caller's collector in a fresh
 * Collector, so separate collections never share anything.
 */
class CloudProgressFlow(
    private val upstream: Flow<CloudTaskEvent>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(Collector(collector))
    }

    class Collector(
        private val downstream: FlowCollector<Any>,
    ) : FlowCollector<CloudTaskEvent> {
        override suspend fun emit(value: CloudTaskEvent) {
            // Events without a progress counterpart are dropped
            val mapped = when (value) {
                is CloudTaskEvent.Queued -> CloudStarted()
                is CloudTaskEvent.Running -> {
                    // Progress is treated as a fraction. For example, 0.456 becomes 45.6 and
                    // truncates to 45, while 1.2 gives 120 and is clamped to 100; negative values
                    // become 0.
                    val percent = (value.progress * 100).toInt().coerceIn(0, 100)
                    // Both the raw fraction and the clamped percent are logged for every Running
                    // event, which helps trace where any clamping happened.
                    appLogger().debug("RemoveBgApi") {
                        "Enhance progress: progress=${value.progress}, percent=$percent"
                    }
                    PollingState(percent)
                }
                is CloudTaskEvent.Result -> null
                is CloudTaskEvent.Idle, is CloudTaskEvent.Empty -> DownloadProgress(0, 0)
                is CloudTaskEvent.Completed -> UploadProgress(
                    value.bytesSentTotal,
                    value.contentLength
                )
                is CloudTaskEvent.Progress -> UploadProgress(value.bytesSentTotal, value.contentLength)
                is CloudTaskEvent.Result2, is CloudTaskEvent.DownloadStart -> null
                is CloudTaskEvent.Cancelled -> null
                is CloudTaskEvent.Pending -> null
                is CloudTaskEvent.Failed -> null
                is CloudTaskEvent.Output -> CloudSuccess(value.bytes)
                is CloudTaskEvent.Error -> CloudFailure(value.exception)
            }
            // Result, Result2, DownloadStart, Cancelled, Pending and Failed map to null, so downstream
            // never sees them.
            if (mapped != null) {
                // Emitting suspends until the downstream collector has handled the value, so a
                // slow collector holds back the upstream.
                downstream.emit(mapped)
            }
        }
    }
}

/**
 * The networking progress types of a cloud task; see [CloudProgressFlow].
 */
fun Flow<CloudTaskEvent>.mapEnhanceToCloudProgress(): Flow<Any> = CloudProgressFlow(this)
