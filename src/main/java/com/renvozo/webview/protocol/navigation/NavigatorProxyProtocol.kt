/*
 * Lets the page take over the web view's back and close handling. The parsed proxyBack and
 * proxyClose flags are stored on the CommonWebView, and the parameters are echoed to the page. If
 * the web view is gone, nothing is stored or posted.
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

class NavigatorProxyProtocol(activity: Activity?, view: CommonWebView?, uri: Uri) :
    ScriptHandler(activity, view, uri) {


    override fun isEnabled(): Boolean {
        getParams2(false, object : ModelCallback<Navigation>(Navigation::class.java) {
            override fun onModelParsed(t: Navigation) {
                val webView = getWebView() ?: return
                // Both flags are written on every call, so a key the page omits resets that flag
                // to false.
                webView.setNavigatorBack(t.navigatorBack)
                webView.isNavigatorClose = t.navigatorClose
                postMessageToJs(
                    WebViewResult(handlerCode, ProtocolMeta(params = t))
                )
            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }

    class Navigation : UnProguard {
        /**
         * The JSON keys proxyBack and proxyClose map to navigatorBack and navigatorClose.
         */
        @SerializedName("proxyBack")
        var navigatorBack: Boolean = false

        @SerializedName("proxyClose")
        var navigatorClose: Boolean = false
    }
}
