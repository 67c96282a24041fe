/*
 * A script handler that reports the web view's history position to JavaScript. It sends the number
 * of back and forward entries plus the view's back and close proxy flags, then reports itself
 * non-blocking.
 */
package webview.handlers

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class HistoryHandler(activity: Activity, val commonWebView: CommonWebView, protocol: Uri) :
    ScriptHandler(activity, commonWebView, protocol) {

    override fun isEnabled(): Boolean {
        val currentIndex = commonWebView.copyBackForwardList().currentIndex
        val size = commonWebView.copyBackForwardList().size
        // Back length is the current index, and forward length is the entries after it. For
        // example, with 3 entries and current index 1, back is 1 and forward is 3 - 1 - 1 = 1.
        postMessageToJs(
            WebViewResult(handlerId, ProtocolMeta(), mapOf(
                "backHistoryLength" to currentIndex,
                "forwardHistoryLength" to size - currentIndex - 1,
                "proxyBack" to commonWebView.isNavigatorBack,
                "proxyClose" to commonWebView.isNavigatorClose
            ))
        )
        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }
}
