/*
 * Reports to the page whether a scheme and pathname pair can be handled, replying with a
 * "supported" flag. The parsed params become a URI. The script manager is asked for a handler
 * first. If it has none, the registered URI interceptors are tried in turn.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.MTScriptManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.mtscript.UriInterceptor
import com.renvozo.webview.utils.UnProguard

/**
 * @Description 判断MTScheme 是否支持
 */
class SupportProtocol(activity: Activity, view: CommonWebView, uri: Uri) : ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(params: UnProguard) {
                params as RequestParams
                val webView = getWebView() ?: return
                val activity = getActivity2() ?: return
                // The "protocol" field becomes the URI scheme and "pathname" becomes the
                // authority, so a page sends the same two parts it would use in a real call.
                val uri = Uri.Builder().scheme(params.protocol).authority(params.pathname).build()
                var handled = true
                // A null result means no script handler is registered for this scheme and
                // authority, so support then depends only on the interceptors.
                if (MTScriptManager.createScriptHandler(activity, webView, uri) == null) {
                    var interceptorSupported = false
                    // Each interceptor's handleUri is called with the built URI until one returns
                    // true. With no interceptors the flag stays false.
                    for (interceptor in UriInterceptor.copyHandlers()) {
                        interceptorSupported = interceptor.handleUri(webView, uri)
                        if (interceptorSupported) {
                            break
                        }
                    }
                    if (!interceptorSupported) {
                        webView.commonWebViewListener?.let {
                        }
                    }
                    // Support is false only when neither the script manager nor any interceptor
                    // accepted the URI.
                    handled = interceptorSupported
                }
                // The reply echoes the request params with an empty string and zero in the meta,
                // plus a map holding the boolean "supported".
                postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params, "", 0), mapOf("supported" to handled)))
            }
        })
        // The answer reaches the page through postMessageToJs inside the callback, not through
        // this return value.
        return true
    }

    /**
     * Both fields default to empty strings, so a field missing from the page's JSON keeps that
     * default.
     */
    class RequestParams : UnProguard {
        /**
         * scheme's protocol
         */
        @SerializedName("protocol")
        var protocol: String = ""

        /**
         * scheme's pathname
         */
        @SerializedName("pathname")
        var pathname: String = ""
    }

    override fun isBlocking() = false
}
