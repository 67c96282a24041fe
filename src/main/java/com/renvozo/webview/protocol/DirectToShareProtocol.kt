/*
 * Shares the web view's current shareEntity to one channel named by the script and reports back.
 * isEnabled parses RequestParams, replies with code 500 when the entity is missing or
 * ShareChannel.fromChannel does not recognise the channel string, and otherwise calls
 * MediaChooserHelper.a.shareToChannel. A success reply is sent only from that call's callback.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import mediachooser.MediaChooserHelper

/**
 * 直接拉起分享协议
 */
class DirectToShareProtocol(
        activity: Activity?,
        webView: CommonWebView?,
        uri: Uri?
) : ScriptHandler(activity, webView, uri) {
    override fun isBlocking(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<RequestParams>(RequestParams::class.java) {
            override fun onModelParsed(model: RequestParams) {
                // Without a FragmentActivity the request is dropped and nothing is posted.
                val activity = activity as? FragmentActivity ?: return
                val shareEntity = webView?.shareEntity
                if (shareEntity == null) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, message = "shareEntity is null", code = 500)))
                    return
                }
                // An unrecognised channel string yields null and ends as code 500.
                val channel = ShareChannel.fromChannel(model.channel)
                if (channel == null) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, message = "invalid channel", code = 500)))
                    return
                }

                // A ProtocolException keeps its own code in the reply, and any other exception
                // becomes code 500.
                try {
                    // The callback's Boolean is sent negated under the key reached, together with
                    // code 0.
                    MediaChooserHelper.a.shareToChannel(activity, shareEntity, channel) {
                        postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, message = "", code = 0), mapOf("reached" to !it)))
                    }
                } catch (e: ProtocolException) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, message = e.message, code = e.code)))
                } catch (e: Exception) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, message = e.message, code = 500)))
                }
            }
        })
        return true
    }

    class RequestParams : UnProguard {
        @SerializedName("channel")
        var channel: String = ""
    }
}
