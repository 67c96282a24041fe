/*
 * Answers a script request to report AB test participation. It parses an array of integer codes
 * and rejects a missing or empty array at once with code 500. Otherwise it answers the page from a
 * coroutine in the web view's viewScope on the main dispatcher. That try block throws
 * ProtocolException(403, "not support"), so every non-empty request gets 403 with that message.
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
 * 参与 AB 测试
 *
 * @see ABTestingCodesProtocol
 */
class ReportABTestingProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?
) : ScriptHandler(activity, webView, uri) {
    override fun isEnabled(): Boolean {
        val callback = object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard?) {
                val param = model as RequestParams
                // This check runs before the codes test, so with no web view even an invalid
                // request gets no reply.
                val webView = webView ?: return
                // param.codes?.isEmpty() != false is true when codes is null (null != false) and
                // when the array is empty, so both cases post 500 with no message. Only a
                // non-empty array goes on. Example: {"codes":[]} gets 500, while {"codes":[3,7]}
                // reaches the coroutine.
                if (param.codes?.isEmpty() != false) {
                    // This early reply is posted straight from the callback, not from the
                    // main-dispatcher coroutine used below.
                    postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(null, null, 500)))
                    return
                }
                webView.viewScope.launch(Dispatchers.Main) {
                    try {
                        val activity: Context = webView.context

                        // Reporting is not supported, so every request is rejected
                        throw ProtocolException(403, "not support")

                        val meta = ProtocolMeta(
                            null,
                            message = null,
                            code = 0
                        )

                        postMessageToJs(WebViewResult(handlerCode, meta))
                    } catch (e: ProtocolException) {
                        // A ProtocolException passes its code and message through, here 403 and
                        // "not support".
                        val meta = ProtocolMeta(
                            params = null,
                            message = e.message,
                            code = e.code
                        )
                        postMessageToJs(WebViewResult(handlerCode, meta))
                    } catch (e: Exception) {
                        // Any other exception becomes code 500 with its message.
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
     * codes is null when the key is missing, and the check above treats that the same as an empty
     * array.
     */
    class RequestParams : UnProguard {
        @SerializedName("codes")
        var codes: IntArray? = null
    }
}
