/*
 * Bridges a banner-list request callback to a suspended coroutine. Success resumes the coroutine
 * with the list; an error or a cancel resumes it with null, so the waiting code sees null for
 * every failure. A continuation may be resumed only once, so each request must end in exactly one
 * of these three calls.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubBanner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import billing.model.ErrorData2

class ProductListResumeCallback(
    private val continuation: Continuation<List<VipSubBanner>?>
) : RequestCallback<List<VipSubBanner>> {

    override fun onError(error: ErrorData2) {
        continuation.resume(null)
    }

    override fun onSuccess(request: List<VipSubBanner>) {
        continuation.resume(request)
    }

    override fun onCancel() {
        continuation.resume(null)
    }
}
