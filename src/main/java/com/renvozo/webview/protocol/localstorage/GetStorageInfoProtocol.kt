/*
 * Answers a web page's request for storage information about one scope. The request parameters are
 * parsed into RequestParams. A coroutine on the web view's viewScope then asks LocalStorageManager
 * for that scope's info and posts it back to JavaScript under this handler's code.
 */
package com.renvozo.webview.protocol.localstorage

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.LocalStorageManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.launch

class GetStorageInfoProtocol(
    activity: Activity, view: CommonWebView?, uri: Uri
) : ScriptHandler(activity, view, uri) {

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        // The work happens inside the parse callback, and isEnabled returns true without waiting
        // for the launched coroutine. When getWebView() gives null, no reply is posted at all.
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val params = model as RequestParams
                val view = getWebView()
                if (view != null) {
                    view.viewScope.launch {
                        val info = LocalStorageManager.getStorageInfo(view.context, params.scope)
                        postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params), info))
                    }
                }
            }
        })
        return true
    }

    class RequestParams : UnProguard {
        @SerializedName("scope")
        var scope: String? = null
    }

}
