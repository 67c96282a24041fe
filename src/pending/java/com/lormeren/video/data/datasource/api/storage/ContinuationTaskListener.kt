package com.lormeren.video.data.datasource.api.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import w4.d_2
import w4.h_2

class ContinuationTaskListener<TResult>(
    private val continuation: Continuation<TResult?>
) : d_2<TResult?> {
    /**
     * A continuation may be resumed only once, so this listener must not fire twice.
     */
    override fun onComplete(task: h_2<TResult?>) {
        continuation.resume(task.q())
    }
}
