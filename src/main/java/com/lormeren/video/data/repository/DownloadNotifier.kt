/*
 * Carries the state of a download: a StateFlow for the current status and shared flows for
 * progress, messages, successes and errors. Each notify call emits its event before it changes the
 * status.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.database.entity.MakeUpEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

class DownloadNotifier<T> {
    val status = MutableStateFlow(DownloadStatus.IDLE)

    val progressEvents = MutableSharedFlow<ProgressPackage<T>>(1)

    /**
     * Replays the last message and buffers up to 10 more before emit suspends on a slow collector.
     */
    val messageEvents = MutableSharedFlow<T?>(1, 10)
    val messages: SharedFlow<T?> = messageEvents

    private val successEvents = MutableSharedFlow<MakeUpEntity>(1)
    val successes: SharedFlow<MakeUpEntity> = successEvents

    data class ProgressPackage<T>(
        val data: T?, val progress: Int
    )

    data class ErrorPackage<T>(
        val data: T?, val t: Throwable?
    )
    private val errorEvents = MutableSharedFlow<ErrorPackage<T>>(1, 2);

    /**
     * The entity is emitted before the status becomes ON_SUCCESS, so a collector reacting to the
     * status change can already read it from the replay of 1.
     */
    suspend fun notifySuccess(data: MakeUpEntity) {
        successEvents.emit(data)
        status.value = DownloadStatus.ON_SUCCESS
    }

    suspend fun notifyError(data: T?, t: Throwable?) {
        errorEvents.emit(ErrorPackage(data, t))
        status.value = DownloadStatus.ON_ERROR
    }
}
