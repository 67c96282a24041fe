/*
 * Adapts MTSub's balance callback to two lambdas: a successful BalanceResponse goes straight to
 * onSuccess, while a failure is first logged as a warning and then handed to onError.
 */
package com.lormeren.video.business.subscription

import android.util.Log
import billing.model.BalanceResponse
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub

class CreditBalanceCallback(
    private val onSuccess: (BalanceResponse) -> Unit,
    private val onError: (ErrorData2) -> Unit
) : MTSub.ApiCallback<BalanceResponse> {
    override fun onCallback(requestBody: BalanceResponse) {
        onSuccess(requestBody)
    }

    override fun onFailed(error: ErrorData2) {
        Log.w("MtsubEntry", "getCreditBalance failed: $error")
        onError(error)
    }

    override fun isHandled(): Boolean = false
}
