/*
 * Turns a flow of cloud task events into a flow of progress and result values. Collecting it
 * collects the upstream flow and maps each event through one when expression, emitting exactly one
 * value per event in the same order. Byte output becomes Base64 text, wrapped as a single-element
 * list or a single success depending on wrapInList. An error event passes its exception into a
 * failure value. Each collect call starts a fresh collection of upstream.
 */
package com.lormeren.video.data.datasource.api.eraser

import android.util.Base64
import cloudtask.CloudTaskEvent
import com.lormeren.video.data.datasource.api.Completed
import com.lormeren.video.data.datasource.api.DoubleMath
import com.lormeren.video.data.datasource.api.DownloadProgress
import com.lormeren.video.data.datasource.api.Failure as FailureResult
import com.lormeren.video.data.datasource.api.MultiSuccess as MultiSuccessResult
import com.lormeren.video.data.datasource.api.Success as SuccessResult
import com.lormeren.video.data.datasource.api.UploadProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that maps each CloudTaskEvent to a request progress or result value.
 *
 * When [wrapInList] is true, the Base64-encoded output is wrapped in a
 * single-element MultiSuccessResult.
 * When false, it is wrapped in a SuccessResult.
 */
internal class CloudRequestProgressFlow(
    private val upstream: Flow<CloudTaskEvent>,
    private val wrapInList: Boolean
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(object : FlowCollector<CloudTaskEvent> {
            override suspend fun emit(value: CloudTaskEvent) {
                // Most event kinds, including Cancelled, Failed and Running, become a bare
                // Completed(). Only Progress and Completed events carry byte counts, through
                // UploadProgress, and Empty reports DownloadProgress(0, 0).
                val latest = when (value) {
                    is CloudTaskEvent.Empty -> DownloadProgress(0L, 0L)
                    is CloudTaskEvent.Queued -> DoubleMath()
                    is CloudTaskEvent.Progress -> UploadProgress(
                        value.bytesSentTotal,
                        value.contentLength
                    )
                    is CloudTaskEvent.Cancelled, is CloudTaskEvent.Failed, is CloudTaskEvent.Result2, is CloudTaskEvent.Idle -> Completed()
                    is CloudTaskEvent.Running -> Completed()
                    is CloudTaskEvent.Pending, is CloudTaskEvent.Result, is CloudTaskEvent.DownloadStart -> Completed()
                    is CloudTaskEvent.Completed -> UploadProgress(value.bytesSentTotal, value.contentLength)
                    is CloudTaskEvent.Output -> {
                        // NO_WRAP keeps the text on one line with no inserted line breaks. For
                        // example, 3 bytes become 4 characters.
                        val base64 = Base64.encodeToString(value.bytes, Base64.NO_WRAP)
                        if (wrapInList) {
                            // The list here always holds exactly one element.
                            MultiSuccessResult(listOf(base64))
                        } else {
                            SuccessResult(base64)
                        }
                    }
                    is CloudTaskEvent.Error -> FailureResult(value.exception)
                }
                // Emission runs inside the upstream collector, so upstream stays suspended until
                // downstream has handled each value.
                collector.emit(latest)
            }
        })
    }
}

/**
 * The request progress and results of a cloud task; see [CloudRequestProgressFlow].
 */
fun Flow<CloudTaskEvent>.mapEnhanceToCloudRequestProgress(wrapInList: Boolean): Flow<Any> =
    CloudRequestProgressFlow(this, wrapInList)
