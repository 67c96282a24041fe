/*
 * Turns the recharge half-window's result events into messages for the web page. Release reports
 * the window closed with code 0. Any failure is sent as code 400 with the fixed text "Pay Failed",
 * and success sends the transaction fields as a snake_case map.
 */
package com.renvozo.library.mtsubxml.h5.script

import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class RechargeBottomDialogCallback (
    private val script: MTSubShowRechargeBottomDialogScript,
    private val model: MTSubShowRechargeBottomDialogScript.Model
): RechargeHalfWindowFragment.ResultListener {

    override fun onRelease() {
        val params = hashMapOf<String, Any>()
        params["closed"] = true
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                params
            )
        )
    }


    override fun onFailure(errorData: ErrorData2) {
        // The ErrorData2 contents are not copied into the message, so every failure reaches the
        // page in the same form whatever its code.
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, "Pay Failed", 400)
            )
        )
    }

    override fun onSuccess(progressCheckData: PayResultListener) {
        val params = hashMapOf<String, Any>()
        params["transaction_type"] = progressCheckData.transactionType
        // transactionId is converted with toString(), so the page receives it as a string.
        params["transaction_id"] = progressCheckData.transactionId.toString()
        params["transaction_status"] = progressCheckData.transactionStatus
        params["delivery_status"] = progressCheckData.deliveryStatus
        params["pay_status"] = progressCheckData.payStatus
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                params
            )
        )
    }
}
