/*
 * Bridges a Play Services Task to a coroutine: when the task completes, the stored continuation
 * resumes with the task's result or throws its exception.
 */
package com.lormeren.video.data.datasource.api.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.CancellationException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ContinuationTaskListener<TResult>(
    private val continuation: Continuation<TResult?>
) : OnCompleteListener<TResult?> {
    override fun onComplete(task: Task<TResult?>) {
        if (task.isSuccessful) {
            continuation.resume(task.result)
        } else {
            // A cancelled Task has no exception, so the caller gets a CancellationException
            // instead of a null failure.
            continuation.resumeWithException(task.exception ?: CancellationException("Task was cancelled"))
        }
    }
}
