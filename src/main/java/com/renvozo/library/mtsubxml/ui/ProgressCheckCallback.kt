/*
 * Handles the confirm button of a progress-check prompt over a recharge dialog: it dismisses the
 * dialog, then, only when the dialog holds a script bridge, copies the transaction type, id,
 * status, delivery status and pay status from the pay result into a map and posts it to the page
 * through the bridge's script.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.SubscribeDialogs
import billing.model.PayResultListener
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class ProgressCheckCallback(
    private val dialog: MyRechargeDialogFragment,
    private val progressCheckData: PayResultListener
) : SubscribeDialogs.ButtonClickCallback {

    override fun onConfirm() {
        dialog.dismiss()
        // Reports the transaction state back to the H5 page that opened the dialog
        dialog.scriptBridge?.let { bridge ->
            val data = HashMap<String, Any?>(8)
            data["transaction_type"] = progressCheckData.transactionType
            // The id is sent as text, while the other fields go in as they are.
            data["transaction_id"] = progressCheckData.transactionId.toString()
            data["transaction_status"] = progressCheckData.transactionStatus
            data["delivery_status"] = progressCheckData.deliveryStatus
            data["pay_status"] = progressCheckData.payStatus
            val script = bridge.script
            val handlerCode = script.handlerCode
            script.postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(bridge.model, null, 0), data))
        }
        dialog.windowConfig.vipWindowCallback
    }
}
