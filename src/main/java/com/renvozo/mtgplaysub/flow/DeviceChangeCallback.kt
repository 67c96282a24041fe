/*
 * Handles the server's answer to a device-change request sent from the confirm dialog. A zero code
 * hides the loading state, hands queryCallback a completed zero-code result and continues the
 * chain. Any other code, or a failed call, ends the flow through onRequestError.
 */
package com.renvozo.mtgplaysub.flow

import billing.model.CommonData
import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub
import com.renvozo.mtgplaysub.R

/** Callback for device change validation result. */
class DeviceChangeCallback(
    private val request: CashierFlow
) : MTSub.ApiCallback<CommonData> {

    override fun onFailed2(error: ErrorData2) {
        request.onRequestError(error)
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: CommonData) {
        val success = requestBody.code == 0
        // Any nonzero code is reported as the device-limit error 20015 with a localized message,
        // not only one specific code.
        if (!success) {
            val errorData = ErrorData2(
                errorCode = "20015",
                errorMsg = request.hostActivity.getString(R.string.mtsub2_dc_device_limit)
            )
            request.onRequestError(errorData)
            return
        }
        request.hideRequestLoading()
        request.queryCallback?.let {
            val payResultListener = PayResultListener(0)
            payResultListener.complete()
            it.onCallback(payResultListener)
        }
        request.advanceChain()
    }
}
