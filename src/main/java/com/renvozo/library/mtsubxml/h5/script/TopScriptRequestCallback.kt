/*
 * Handles the result of a request made from MTSubTopScript, driving the script's loading dialog,
 * its toasts and the reply to the web page. onComplete opens the loading dialog, and onSuccess or
 * onCancel dismiss it and clear the script's reference. onSuccess also resets the optional pay
 * flow, shows a restore-success toast and posts an empty JSON object with code 0. onError picks
 * one toast by error kind and then posts the error message, still with code 0.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.subscription2.SubscriptionErrorChecks
import billing.model.CommonData
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.PayCallback
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import org.json.JSONObject

/**
 * 顶部楼请求回调
 */
class TopScriptRequestCallback(
    private val script: MTSubTopScript,
    private val config: MTSubWindowConfigForServe,
    private val model: MTSubTopScript.Model,
    private val callback: PayCallback?
) : RequestCallback<CommonData> {

    override fun onSuccess(request: CommonData) {
        callback?.resetPayFlow()
        script.loadingDialog?.dismiss()
        // Clearing the shared reference after dismissing turns later dismiss calls from other
        // callbacks into no-ops.
        script.loadingDialog = null
        script.showToast(
            R.string.mtsub_vip__restore_success,
            config
        )
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, null, 0),
                JSONObject()
            )
        )
    }

    override fun onError(error: ErrorData2) {
        // The checks run in order and the first match wins, so an error that is both a retry error
        // and code "20017" gets the server-failure toast; an error matching none falls through to
        // the contract error toast.
        if (SubscriptionErrorChecks.isRetryError(error)) {
            script.showToast(
                R.string.mtsub_vip__iap_server_fail,
                config
            )
        } else if (SubscriptionErrorChecks.matchesErrorCode(
                error,
                "20017"
            )
        ) {
            script.showToast(
                R.string.mtsub_vip__transaction_ing,
                config
            )
        } else if (SubscriptionErrorChecks.isRestoreError(error)) {
            script.showToast(
                R.string.mtsub_vip__restore_failed,
                config
            )
        } else {
            script.showToast(
                R.string.mtsub_vip__contract_error,
                config
            )
        }
        // The reply carries error.message but keeps code 0, so it differs from the success reply,
        // whose message is null, only by the message and the absence of earlier steps.
        script.postMessageToJs(
            WebViewResult(
                script.getHandlerCode(),
                ProtocolMeta(model, error.message, 0),
                JSONObject()
            )
        )
    }

    override fun onComplete() {
        script.showLoadingDialog(config)
    }

    override fun onCancel() {
        script.loadingDialog?.dismiss()
        script.loadingDialog = null
    }
}
