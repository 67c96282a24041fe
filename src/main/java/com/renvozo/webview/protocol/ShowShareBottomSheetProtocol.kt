/*
 * Opens a share sheet for the ShareEntity already held by the web view, offering the channels the
 * page lists. It then tells the page which channel was chosen or that the sheet was closed.
 * isEnabled parses RequestParams and fails with code 500 when the view holds no ShareEntity. It
 * also turns exceptions thrown while opening the sheet into error replies. The handler reports
 * itself as blocking.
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

class ShowShareBottomSheetProtocol
    (activity: Activity?, webView: CommonWebView?, uri: Uri?) :
    ScriptHandler(activity, webView, uri) {

    override fun isBlocking(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard?) {
                val params = model as RequestParams
                val as2 = activity2 ?: return
                if (as2 !is FragmentActivity) {
                    return
                }

                // The share content is not part of this request. It must already be set on the web
                // view, or the page gets "shareEntity is null".
                val shareEntity = webView?.shareEntity
                if (shareEntity == null) {
                    val result = ProtocolMeta(params, "shareEntity is null", 500)
                    this@ShowShareBottomSheetProtocol.postMessageToJs(
                        WebViewResult(handlerCode, result)
                    )
                    return
                }

                // Names that ShareChannel.fromChannel does not recognise are skipped, so a list of
                // one unknown and one known name yields only the known channel, and an empty list
                // yields no channels.
                val channels = arrayListOf<ShareChannel>().apply {
                    for (name in params.channels) {
                        this.add(ShareChannel.fromChannel(name) ?: continue)
                    }
                }

                try {
                    MediaChooserHelper.a.shareToChannels(
                        as2,
                        shareEntity,
                        params.forwardEntry,
                        channels
                    ) { name: Any? ->
                        val data = if (name == null) {
                            mapOf("name" to "close", "reached" to false)
                        } else {
                            mapOf("name" to name, "reached" to true)
                        }
                        this@ShowShareBottomSheetProtocol.postMessageToJs(
                            WebViewResult(handlerCode, ProtocolMeta(params, "", 0), data)
                        )
                    }
                } catch (e: ProtocolException) {
                    val result = ProtocolMeta(params, e.message, e.code)
                    this@ShowShareBottomSheetProtocol.postMessageToJs(
                        WebViewResult(handlerCode, result)
                    )
                } catch (e: Exception) {
                    val result = ProtocolMeta(params, e.message, 500)
                    this@ShowShareBottomSheetProtocol.postMessageToJs(
                        WebViewResult(handlerCode, result)
                    )
                }

            }
        })
        return true
    }

    class RequestParams : UnProguard {
        // 是否是预览入口
        @SerializedName("forwardEntry")
        var forwardEntry = false

        // 支持的分享渠道
        @SerializedName("channels")
        var channels: ArrayList<String> = ArrayList()
    }
}
