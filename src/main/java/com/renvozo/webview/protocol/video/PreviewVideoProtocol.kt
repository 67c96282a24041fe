/*
 * Turns a local video path from the page into a URL under the current page's scheme and host under
 * which the page can load the video. The reply is sent at once, and the file itself is never
 * opened or checked.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard

class PreviewVideoProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    uri: Uri
) : ScriptHandler(activity, commonWebView, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val params = model as RequestParams

                val webViewUrl = Uri.parse(webView?.url)
                var scheme = webViewUrl.scheme
                var authority = webViewUrl.authority
                // Pages loaded from file have no usable host, so a fixed https host is
                // substituted; any other scheme keeps the page's own scheme and authority.
                if ("file" == scheme) {
                    scheme = "https"
                    authority = "preview.video.example"
                }
                val url = Uri.Builder()
                    .scheme(scheme)
                    .encodedAuthority(authority)
                    .path("local_media")
                    .appendQueryParameter("video", params.src)
                    .build()
                    .toString()

                // Success is signalled with code 0, even if src names no existing file.
                postMessageToJs(WebViewResult(
                    handlerId,
                    ProtocolMeta(params, "", 0),
                    mapOf("path" to url)
                ))
                return
            }
        })
        return true
    }

    override fun isBlocking(): Boolean = false

    class RequestParams : UnProguard {
        @SerializedName("src")
        var src = ""
    }
}
