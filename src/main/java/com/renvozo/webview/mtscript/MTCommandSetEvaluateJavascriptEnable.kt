/*
 * Handles a script command: the parsed "value" flag is applied to the web view's
 * JavaScript-evaluation setting, then handlerScript is evaluated on that view.
 */
package com.renvozo.webview.mtscript

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.utils.UnProguard

class MTCommandSetEvaluateJavascriptEnable(activity: Activity?, view: CommonWebView?, uri: Uri?) : ScriptHandler(activity, view, uri) {

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        // The flag is applied inside the parse callback, so isEnabled returns true whatever the
        // parsed value is.
        getParams2(true, object : ModelCallback<Data>(Data::class.java) {
            override fun onModelParsed(model: Data) {
                // Without a web view, neither the flag nor handlerScript is applied.
                val webView = webView ?: return
                webView.setEvaluateJavascriptEnable(model.evaluateJavascriptEnable)
                evaluateJs(handlerScript)
            }
        })
        return true
    }

    /**
     * If "value" is absent, evaluateJavascriptEnable stays false.
     */
    data class Data(
            @SerializedName("value") val evaluateJavascriptEnable: Boolean = false) : UnProguard
}
