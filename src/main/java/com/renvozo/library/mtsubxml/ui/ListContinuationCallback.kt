package com.renvozo.library.mtsubxml.ui

import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubBanner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ListContinuationCallback(
    private val continuation: Continuation<List<VipSubBanner>?>
) : RequestCallback<List<VipSubBanner>> {
    override fun onComplete() {}

    override fun onSuccess(request: List<VipSubBanner>) {
        continuation.resume(request)
    }

    override fun onError(error: ErrorData2) {
        continuation.resume(null)
    }
}
