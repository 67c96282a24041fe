/*
 * Bridges MTSub's consume callback to the access callbacks: a BillingReadyChecker result goes to
 * onSuccess and any ErrorData2 goes to onError, with no logging or transformation.
 */
package com.lormeren.video.business.subscription

import billing.model.BillingReadyChecker
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub

class FunctionConsumeCallback(
    private val onSuccess: AccessCheckCallback,
    private val onError: AccessErrorCallback
) : MTSub.ApiCallback<BillingReadyChecker> {
    override fun onCallback(requestBody: BillingReadyChecker) {
        onSuccess(requestBody)
    }

    override fun onFailed(error: ErrorData2) {
        onError(error)
    }

    override fun isHandled(): Boolean = false
}
