/*
 * Sets the host's title from the page script. It parses the "title" parameter, passes it to the
 * web view's `mtCommandScriptListener.setTitle`, and echoes the parameters back. Nothing is posted
 * when the web view is null. When the listener is null, the title is skipped but the reply is
 * still sent.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard

/**
 * 设置导航栏标题
 */
class NavigationBarTitleProtocol(activity: Activity, webView: CommonWebView?, protocol: Uri) : ScriptHandler(activity, webView, protocol) {

    class NavigationBarTitleData : UnProguard {
        @SerializedName("title")
        var title: String = ""
    }

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {

        getParams2(true, object : ModelCallback<UnProguard>(NavigationBarTitleData::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val data = model as NavigationBarTitleData
                webView?:return

                val webViewListener = webView?.mtCommandScriptListener
                webViewListener?.setTitle(data.title)

                postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = data)))
            }
        })
        return true
    }
}
