/*
 * Answers a script request for AB test codes. It parses the parameters into RequestParam and then,
 * in the web view's viewScope on the main dispatcher, posts a WebViewResult to JavaScript under
 * this handler's code. The try block throws ProtocolException(403, "not support") before any codes
 * are produced, so the page receives code 403 with that message.
 */
package com.renvozo.webview.protocol.teemo

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 返回 AB 测试参数码
 *
 * @see ReportABTestingProtocol
 */
class ABTestingCodesProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?
) : ScriptHandler(activity, webView, uri) {

    /**
     * Starts parameter parsing with getParams2 and returns true at once. The reply reaches the
     * page later through the callback, not through this return value.
     */
    override fun isEnabled(): Boolean {
        val callback = object : ModelCallback<UnProguard>(RequestParam::class.java) {
            override fun onModelParsed(model: UnProguard?) {
                // The cast holds because the callback was built with RequestParam::class.java.
                val param = model as RequestParam
                // Without a web view there is nowhere to post, so the request ends with no reply.
                val webView = webView ?: return
                webView.viewScope.launch(Dispatchers.Main) {
                    try {
                        val context: Context = webView.context

                        // Fetching the codes is not supported, so every request is rejected
                        val codes: IntArray = throw ProtocolException(403, "not support")

                        val meta = ProtocolMeta(
                            null,
                            message = null,
                            code = 0
                        )

                        postMessageToJs(WebViewResult(handlerCode, meta, mapOf("codes" to codes)))
                    } catch (e: ProtocolException) {
                        val meta = ProtocolMeta(
                            params = null,
                            message = e.message,
                            code = e.code
                        )
                        postMessageToJs(WebViewResult(handlerCode, meta))
                    } catch (e: Exception) {
                        val meta = ProtocolMeta(
                            null,
                            message = e.message,
                            code = 500
                        )
                        postMessageToJs(WebViewResult(handlerCode, meta))
                    }
                }
            }
        }

        getParams2(true, callback)

        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }

    /**
     * Parsed from the script's parameters. excludePublishedCodes is false when the JSON omits the
     * key.
     */
    class RequestParam : UnProguard {
        @SerializedName("excludePublishedCodes")
        var excludePublishedCodes: Boolean = false
    }
}
