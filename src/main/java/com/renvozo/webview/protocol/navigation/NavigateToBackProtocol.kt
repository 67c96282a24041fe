/*
 * Moves the web view back in its history by the page's delta and answers the page. If the history
 * is too short, it falls back to the first entry. A result carrying the parsed parameters follows
 * the move. A second result with empty meta is posted right after the parameters are requested.
 */
package com.renvozo.webview.protocol.navigation

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard

class NavigateToBackProtocol(activity: Activity?, view: CommonWebView?, uri: Uri) :
    ScriptHandler(activity, view, uri) {
    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<RequestParams>(RequestParams::class.java) {
            override fun onModelParsed(t: RequestParams) {
                val webView = getWebView() ?: return
                // delta is negated because goBackOrForward counts back as negative: delta 2 gives
                // -2. If only one entry lies behind (currentIndex 1), the fallback goes back 1 to
                // the start. At index 0 nothing moves.
                if (webView.canGoBackOrForward(-t.delta)) {
                    webView.goBackOrForward(-t.delta)
                } else {
                    val currentIndex = webView.copyBackForwardList().currentIndex
                    if (currentIndex > 0) {
                        webView.goBackOrForward(-currentIndex)
                    }
                }
                postMessageToJs(
                    WebViewResult(handlerCode, ProtocolMeta(params = t))
                )
            }

        })
        postMessageToJs(
            WebViewResult(handlerCode, ProtocolMeta())
        )
        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }

    /**
     * delta defaults to 1 when the page omits it.
     */
    class RequestParams : UnProguard {
        @SerializedName("delta")
        var delta = 1
    }
}
