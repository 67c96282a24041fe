/*
 * Handles the confirm button of a payment-progress dialog. When the config has a window callback,
 * it receives a CallbackResult that carries the request and a credit-type code, along with the
 * product entry. The pay script's JS caller is then sent the request's transaction, delivery and
 * pay status. That reply is posted whether or not a callback exists.
 */
package com.renvozo.library.mtsubxml.h5.script

import androidx.fragment.app.FragmentActivity
import app.pricing.SubscribeDialogs
import billing.model.ProgressCheckH5Data
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import billing.model.CallbackResult
import billing.model.ProductListData
import billing.model.PayResultListener as MutableStateFlowHolder

class PayProgressCallback(val progressData: ProductListData.ListData,
                          val request: MutableStateFlowHolder,
                          val activity: FragmentActivity,
                          val config: MTSubWindowConfigForServe,
                          val model: MTSubPayScript.Model,
                          val payScript: MTSubPayScript
) :
    SubscribeDialogs.ButtonClickCallback {
    override fun onConfirm() {
        val callback = config.vipWindowCallback
        if (callback != null) {
            // The code is 1 only for the exact creditType "BeautyCoin"; every other value,
            // including an empty one, gives 0.
            val type: Int = if (model.creditType == "BeautyCoin") {
                1
            } else {
                0
            }
            val callbackResult = CallbackResult(true, true)
            callbackResult.request = request
            callbackResult.requestType = type
            callback.onPayResult(callbackResult, progressData)
        }
        // Echoes the model as params. transactionId is converted to a string for the page.
        payScript.postMessageToJs(
            WebViewResult(
                payScript.handlerCode,
                ProtocolMeta(params = model),
                ProgressCheckH5Data(
                    request.transactionId.toString(),
                    request.transactionType,
                    request.transactionStatus,
                    request.deliveryStatus,
                    request.payStatus
                )
            )
        )
    }
}
