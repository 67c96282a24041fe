/*
 * Bridges a RequestCallback to a coroutine Continuation. It resumes with the MarketingModule on
 * success, or throws a RuntimeException at the suspension point on error.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.MarketingModule
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SubBannerContinuationCallback(private val continuation: Continuation<MarketingModule>) :
    RequestCallback<MarketingModule> {
    override fun onError(error: ErrorData2) {
        // Only the error message is kept; the ErrorData2 itself is not attached to the exception.
        continuation.resumeWithException(RuntimeException(error.message))
    }

    override fun onSuccess(request: MarketingModule) {
        continuation.resume(request)
    }
}
