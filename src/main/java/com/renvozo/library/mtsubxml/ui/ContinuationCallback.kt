package com.renvozo.library.mtsubxml.ui

import billing.model.ErrorData2
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.api.RequestCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ContinuationCallback(
    private val continuation: Continuation<ProductListsData?>
) : RequestCallback<ProductListsData> {
    override fun onComplete() {}

    override fun onSuccess(request: ProductListsData) {
        continuation.resume(request)
    }

    override fun onError(error: ErrorData2) {
        continuation.resume(null)
    }
}
