/*
 * Answers a script request to report a custom event. It parses type, eventId and a string map of
 * data, and passes them to MediaChooserHelper.b.reportPopupAction. If that call returns normally,
 * the page gets code 0. Unlike the two AB test handlers, this one does not use the web view and
 * launches no coroutine: it replies directly from the parsing callback.
 */
package com.renvozo.webview.protocol.teemo

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import mediachooser.MediaChooserHelper

/**
 * 上报自定义事件
 */
class TrackEventProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    uri: Uri?
) : ScriptHandler(activity, webView, uri) {
    override fun isEnabled(): Boolean {
        val callback = object : ModelCallback<UnProguard>(RequestParam::class.java) {
            override fun onModelParsed(model: UnProguard?) {
                // The cast holds because the callback was built with RequestParam::class.java.
                val param = model as RequestParam
                try {
                    // Whatever this call throws decides the reply. A ProtocolException passes its
                    // code and message, and any other exception becomes code 500.
                    MediaChooserHelper.b.reportPopupAction(
                        param.type,
                        param.eventId,
                        param.params
                    )

                    val meta = ProtocolMeta(
                        null,
                        message = null,
                        code = 0
                    )

                    // Reached only when reportPopupAction returns without throwing.
                    postMessageToJs(WebViewResult(handlerCode, meta))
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

        // The true return below does not wait for the report; the outcome reaches the page through
        // the callback.
        getParams2(true, callback)

        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }

    /**
     * Parsed from the script's parameters. type is 1 when the key is absent, and params is read
     * from the JSON key "data", not from a key named after the property.
     */
    class RequestParam : UnProguard {
        @SerializedName("type")
        var type: Int = 1

        @SerializedName("eventId")
        var eventId: String = ""

        @SerializedName("data")
        var params: Map<String, String>? = null
    }
}
