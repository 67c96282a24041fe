/*
 * Handles the outcome of a payment started from the recharge dialog. A failure is reported to the
 * H5 page through the dialog's script bridge, and only when a bridge is set. A success opens a
 * dialog that says the payment is being processed, themed from the dialog's window config. That
 * dialog is given a ProgressCheckCallback built from the host and the result.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.SubscribeDialogs
import app.pricing.getActiveActivity
import billing.model.ErrorData2
import billing.model.PayResultListener
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class PayResultCallback(private val host: MyRechargeDialogFragment) : MTSub.ApiCallback<PayResultListener> {
    override fun onFailed2(error: ErrorData2) {
        val bridge = host.scriptBridge
        if (bridge != null) {
            // Report the failure back to the H5 page that opened the recharge dialog
            val script = bridge.script
            val handlerCode = script.getHandlerCode()
            val model = bridge.model
            // The page always gets the fixed text "Pay Failed" with code 400, and nothing from the
            // error data is passed on.
            val meta = ProtocolMeta(model, "Pay Failed", 400)
            script.postMessageToJs(WebViewResult(handlerCode, meta))
        }
    }

    /**
     * Returning false leaves the callback marked as not handled.
     */
    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: PayResultListener) {
        // If there is no active activity, the successful result shows nothing and no progress
        // check is set up.
        val activity = host.getActiveActivity()
        if (activity != null) {
            val config = host.windowConfig
            SubscribeDialogs.showDialog(activity,
                config.themePathInt,
                config.payDialogOkCountDown,
                config.alertBackgroundImage,
                config.mdBackgroundImage,
                host.getString(R.string.mtsub_purchase_status_payment_is_being_processed1),
                ProgressCheckCallback(host, requestBody))
        }
    }
}
