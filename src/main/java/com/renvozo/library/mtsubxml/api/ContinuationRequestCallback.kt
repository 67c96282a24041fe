/*
 * Resumes a suspended coroutine from a RequestCallback. onSuccess hands back the ProductListsData,
 * and onError resumes with a RuntimeException holding only the error's message, so the other
 * ErrorData2 fields are lost.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.ProductListsData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationRequestCallback(val continuation: Continuation<ProductListsData>) :
    RequestCallback<ProductListsData> {

    override fun onSuccess(request: ProductListsData) {
        continuation.resume(request)
    }

    override fun onError(error: ErrorData2) {
        continuation.resumeWithException(RuntimeException(error.message))
    }

}
