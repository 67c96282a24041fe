/*
 * Turns WebView content debugging and CommonWebView logging on or off from a page request, then
 * tells the page the resulting state. The parsed enableDebug flag drives both static switches. The
 * reply reads the logging flag back rather than echoing the request.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import android.webkit.WebView

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard

/**
 * 开关 WebView debug
 */
class SwitchDebugProtocol(activity: Activity, view: CommonWebView, uri: Uri) :
    ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(SwitchDebugData::class.java) {
            override fun onModelParsed(params: UnProguard) {
                // The cast holds because the callback was built with SwitchDebugData as its model
                // class.
                params as SwitchDebugData

                val webView = getWebView() ?: return
                webView.mtCommandScriptListener?.let {
                    params.enableDebug
                }
                // This setter is static, so it affects every WebView in the process, not only the
                // calling one.
                WebView.setWebContentsDebuggingEnabled(params.enableDebug)
                CommonWebView.setWriteLog(params.enableDebug)
                val result = HashMap<String, Boolean>()
                // Reading CommonWebView.writeLog back after the setter makes the reply show the
                // flag as it stands now, under the key "enableDebug".
                result["enableDebug"] = CommonWebView.writeLog
                postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = params), result))
            }
        })
        return true
    }

    class SwitchDebugData : UnProguard {

        /**
         * A request without this field parses to false and so turns debugging off.
         */
        @SerializedName("enableDebug")
        var enableDebug: Boolean = false
    }

    override fun isBlocking() = false
}
