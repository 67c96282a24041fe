/*
 * Forwards MTSub price results to optional lambdas; either may be null, in which case that outcome
 * is dropped, though failures are still logged as warnings first.
 */
package com.lormeren.video.business.subscription

import android.util.Log
import billing.model.ErrorData2
import billing.model.FunctionPriceData
import com.renvozo.library.mtsub.MTSub

class FunctionPriceCallback(
    private val onSuccess: ((FunctionPriceData) -> Unit)?,
    private val onError: ((ErrorData2) -> Unit)?
) : MTSub.ApiCallback<FunctionPriceData> {
    override fun onCallback(requestBody: FunctionPriceData) {
        onSuccess?.invoke(requestBody)
    }

    override fun onFailed(error: ErrorData2) {
        Log.w("MtsubEntry", "onFailure $error")
        onError?.invoke(error)
    }

    override fun isHandled(): Boolean = false
}
