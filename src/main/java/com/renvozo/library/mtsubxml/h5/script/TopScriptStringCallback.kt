/*
 * Handles the first step of the MTSubTopScript flow, a request that returns a string. An empty
 * string ends the flow here with the loading dialog dismissed and a restore-success toast, and
 * nothing is posted to the page. A non-empty string goes to VipSubApiHelper.changeDevice with the
 * app id and trace id, and a TopScriptRequestCallback sharing the same script, config and model
 * takes over the rest. onError closes the loading dialog, shows a toast and replies to the page.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.subscription2.SubscriptionErrorChecks
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import org.json.JSONObject

/**
 * 顶部楼请求结果回调
 */
class TopScriptStringCallback(
    private val script: MTSubTopScript,
    private val config: MTSubWindowConfigForServe,
    private val model: MTSubTopScript.Model
) : RequestCallback<String> {

    override fun onSuccess(request: String) {
        val callback = config.vipWindowCallback
        if (request.isEmpty()) {
            script.loadingDialog?.dismiss()
            script.loadingDialog = null
            script.showToast(
                R.string.mtsub_vip__restore_success,
                config
            )
            return
        }
        // config.vipWindowCallback is handed on as the follow-up callback's PayCallback, so its
        // pay flow is reset when changeDevice succeeds.
        VipSubApiHelper.changeDevice(
            config.appId,
            request,
            config.pointArgs.traceId,
            TopScriptRequestCallback(script, config, model, callback)
        )
    }

    override fun onError(error: ErrorData2) {
        script.loadingDialog?.dismiss()
        script.loadingDialog = null
        // Same ordered checks as TopScriptRequestCallback.onError minus the restore-error branch,
        // so a restore error here gets the contract error toast.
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
        } else {
            script.showToast(
                R.string.mtsub_vip__contract_error,
                config
            )
        }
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
}
