/*
 * Relays the result of a redeem-code request to a RedeemCodeRequestCallback on the main thread
 * through runOnMainThread. An error goes to onError, and a UseRedeemCodeData reply is wrapped in
 * an OrderResultSuccessTask.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.UseRedeemCodeData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.RedeemCodeRequestCallback

class OrderRequestCallback(
    private val dialog: RedeemCodeRequestCallback
) : MTSub.ApiCallback<UseRedeemCodeData> {

    override fun onFailed2(error: ErrorData2) {
        VipSubApiHelper.runOnMainThread(true) { dialog.onError(error) }
    }

    override fun onCallback(requestBody: UseRedeemCodeData) {
        VipSubApiHelper.runOnMainThread(true, OrderResultSuccessTask(dialog, requestBody))
    }

    override fun isHandled(): Boolean {
        return false
    }

}
