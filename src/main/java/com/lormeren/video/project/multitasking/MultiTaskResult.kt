/*
 * Sealed set of results a multitask run can report, from idle, queued and progress steps through
 * pause or cancellation to a finished outcome.
 */
package com.lormeren.video.project.multitasking

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

sealed interface MultiTaskResult {
    class Idle : MultiTaskResult
    class Queued : MultiTaskResult
    class Progress(val percent: Int, val code: Int?) : MultiTaskResult
    class UrlReady(val url: String) : MultiTaskResult
    class MessageSent(val msgId: String) : MultiTaskResult
    class Downloaded(val url: String) : MultiTaskResult
    class Paused : MultiTaskResult

    /**
     * Only Success and Failure are Finished; Cancelled is not, so checks for Finished exclude it.
     */
    sealed interface Finished : MultiTaskResult
    data class Success(
        val resultBody: String? = null,
        val outputMediaType: MediaType? = null,
        val resolvedLocalPath: String? = null,
    ) : Finished
    data class Failure(val exception: Exception) : Finished
    class Cancelled : MultiTaskResult
}
