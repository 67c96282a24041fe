/*
 * A script handler that registers a navigation listener on the web view and returns non-blocking.
 * Each later back or close event posts a result to JavaScript under this handler's id, with type
 * set to back or close.
 */
package webview.handlers

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class NavigationHandler(activity: Activity, view: CommonWebView, uri: Uri) : ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        // If webView is null, no listener is set, yet the handler still returns true.
        webView?.setNavigationListener(object : CommonWebView.NavigationListener {
            override fun onBack() {
                postMessageToJs(
                    WebViewResult(handlerId, ProtocolMeta(), mapOf("type" to "back"))
                )
            }

            override fun onClose() {
                postMessageToJs(
                    WebViewResult(handlerId, ProtocolMeta(), mapOf("type" to "close"))
                )
            }

        })
        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }

}
