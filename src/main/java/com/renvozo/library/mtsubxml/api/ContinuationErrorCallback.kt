/*
 * Bridges an MTSub callback into a suspended coroutine. Success resumes it with the section cast
 * to EntranceCategoryConfigListData, and failure resumes it with a RuntimeException carrying only
 * the error's message.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.EntranceCategoryConfigListData
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationErrorCallback(private val continuation: Continuation<Any>) :
    MTSub.ApiCallback<Any> {

    override fun onFailed2(error: ErrorData2) {
        continuation.resumeWithException(RuntimeException(error.message))
    }

    override fun isHandled(): Boolean = false

    override fun onCallback(section: Any) {
        val data = section as EntranceCategoryConfigListData
        continuation.resume(data)
    }
}
