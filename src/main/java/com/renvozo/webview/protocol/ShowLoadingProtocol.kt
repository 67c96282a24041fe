/*
 * Answers a loading request by posting a result with a default meta, meaning code 0 and no data,
 * then returns true.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler

/**
 * 显示正在加载protocol
 */
class ShowLoadingProtocol(
    activity: Activity,
    private val commonWebView: CommonWebView,
    protocol: Uri
) : ScriptHandler(activity, commonWebView, protocol) {
    override fun isBlocking(): Boolean = false

    /**
     * isEnabled runs the whole reply, so calling it posts a message to the page.
     */
    override fun isEnabled(): Boolean {
            val isShowLoading = "showLoading" == uri.host
            val commandScriptListener = commonWebView.mtCommandScriptListener
            postMessageToJs(WebViewResult(handlerId, ProtocolMeta()))
            return true
        }
}
