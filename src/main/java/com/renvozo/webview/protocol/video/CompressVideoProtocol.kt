/*
 * Handles a page request to compress a local video. In basic mode it answers with code 401001 at
 * once. Otherwise it parses the parameters into CompressVideoParams and checks that the source
 * file exists. It then launches CompressVideoReceiver on the main dispatcher in the web view's
 * viewScope, passing it this handler, the activity and the parsed parameters.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 压缩视频
 */
class CompressVideoProtocol(activity: Activity, view: CommonWebView, uri: Uri) :
        ScriptHandler(activity, view, uri) {
    override fun isBlocking() = false
    override fun isEnabled(): Boolean {
        // The refusal is sent before any parameter parsing, so it carries no params, and the
        // method returns true.
        if (CommonWebView.basicMode) {
            postMessageToJs(
                    WebViewResult(
                            handlerCode,
                            ProtocolMeta(
                                    message = "Disagree Privacy Policy",
                                    code = 401001
                            )
                    )
            )
            return true
        }
        getParams2(true, object : ModelCallback<UnProguard>(CompressVideoParams::class.java) {
            override fun onModelParsed(proguard: UnProguard) {
                proguard as CompressVideoParams
                // If the web view or activity is gone when the parameters arrive, the request ends
                // with no message to the page.
                val webView = getWebView() ?: return
                val activity = getActivity2() ?: return
                // An empty src is rejected before touching the file system. For example, src "" or
                // a path that no longer exists both give code 404, with the parameters echoed
                // back.
                if (proguard.src.isEmpty() || !File(proguard.src).exists()) {
                    postMessageToJs(
                            WebViewResult(
                                    handlerCode,
                                    ProtocolMeta(
                                            message = "file not found.",
                                            code = 404,
                                            params = proguard
                                    )
                            )
                    )
                    return
                }
                webView.viewScope.launch(Dispatchers.Main) {
                    CompressVideoReceiver(webView, this@CompressVideoProtocol, activity, proguard).receive()
                }
            }
        })
        // Returns false once the parse has been requested, unlike the true returned in basic mode.
        return false
    }
}
