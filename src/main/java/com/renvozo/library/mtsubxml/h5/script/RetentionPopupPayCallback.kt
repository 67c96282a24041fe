/*
 * Answers the web page once the retention payment API call finishes. Success sends the transaction
 * fields as a ProgressCheckH5Data body with code 0. A login error is reported as a 403 cancel, and
 * any other error passes its message and numeric code through.
 */
package com.renvozo.library.mtsubxml.h5.script

import billing.model.ErrorData2
import billing.model.PayResultListener
import billing.model.ProgressCheckH5Data
import com.renvozo.library.mtsub.MTSub
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.iab.googlepay.internal.util.LogUtils
import app.subscription2.SubscriptionErrorChecks

class RetentionPopupPayCallback (
    private val script: MTSubShowRetentionPopupScript,
    private val model: MTSubShowRetentionPopupScript.Model,
): MTSub.ApiCallback<PayResultListener> {

    override fun onCallback(requestBody: PayResultListener) {
        script.postMessageToJs(
            WebViewResult(
                script.handlerCode,
                ProtocolMeta(model, null, 0),
                ProgressCheckH5Data(
                    transactionId = requestBody.transactionId.toString(),
                    transactionType = requestBody.transactionType,
                    transactionStatus =  requestBody.transactionStatus,
                    deliveryStatus = requestBody.deliveryStatus,
                    payStatus = requestBody.payStatus
                )
            )

        )
    }

    override fun onFailed2(error: ErrorData2) {
        // Login errors are checked first, so they reach the page as a 403 "Pay Cancelled" rather
        // than with their own message and code.
        if (SubscriptionErrorChecks.isLoginError(error)) {
            script.postMessageToJs(
                WebViewResult(
                    script.handlerCode,
                    ProtocolMeta(model, "Pay Cancelled", 403)
                )
            )
        } else {
            // When toInt() throws on errorCode, the exception is logged and the fixed code 30000
            // is sent instead, so the page always gets an integer code alongside error.message.
            var code = 0
            try {
                code = error.errorCode.toInt()
            } catch(e: Throwable) {
                LogUtils.e("MTScript", e, e.message)
                code = 30000
            }
            script.postMessageToJs(
                WebViewResult(
                    script.handlerCode,
                    ProtocolMeta(model, error.message, code)
                )
            )
        }
    }

    override fun isHandled(): Boolean {
        return false
    }
}
