/*
 * A script handler that, when run, finishes the hosting activity if there is one. It then posts an
 * empty result with its handler id back to JavaScript and reports itself non-blocking.
 */
package webview.handlers

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

class CloseHandler(activity: Activity, val commonWebView: CommonWebView, protocol: Uri) :
    ScriptHandler(activity, commonWebView, protocol) {

    override fun isEnabled() : Boolean {
        // If activity2 is null, nothing is finished, but the result is still posted.
        activity2?.finish()
        postMessageToJs(WebViewResult(handlerId, ProtocolMeta()))
        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }
}
