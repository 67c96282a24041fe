/*
 * Builds a preview URL for a local image and returns it to the page as "path". In basic mode it
 * replies with an error instead. Otherwise it takes the scheme and authority of the current page,
 * but a file page gets a fixed https host. The image path and size go in as query parameters. When
 * both dimensions are 0, the screen size in pixels is used.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import java.util.HashMap

class PreviewImageProtocol(activity: Activity, webView: CommonWebView?, protocol: Uri) : ScriptHandler(activity, webView, protocol) {

    class Data : UnProguard {
        @SerializedName("src")
        var path: String = ""

        @SerializedName("width")
        var width: Int = 0

        @SerializedName("height")
        var height: Int = 0
    }

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {

        if (CommonWebView.basicMode) {
            val errorResult = WebViewResult(handlerId, ProtocolMeta(
                message = "Disagree Privacy Policy", code = 401001))
            postMessageToJs(errorResult)
            return true
        }

        getParams2(true, object : ModelCallback<UnProguard>(Data::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val data = model as Data
                // With no web view, nothing is posted.
                val easyWebView = webView ?: return

                val resultMap = HashMap<String, String>()

                val webViewUri = Uri.parse(easyWebView.url)
                val webViewScheme = webViewUri.scheme
                val webViewHost = webViewUri.authority
                val metrics = easyWebView.screenDisplayMetrics
                // 如果默认是本地，那么就替换为线上的域名
                var scheme: String? = "https"
                var host: String? = "preview.image.example"
                // A file page has no usable host, so the fixed https host is kept. Any other
                // scheme copies the page's own scheme and authority.
                if (webViewScheme != "file") {
                    scheme = webViewScheme
                    host = webViewHost
                }

                // 拿不到宽高就取屏幕的宽高
                if (data.width == 0 && data.height == 0) {
                    data.width = metrics.widthPixels
                    data.height = metrics.heightPixels
                }

                // `encodedAuthority` takes the host as it is. `appendQueryParameter` encodes each
                // value, so path characters such as spaces are escaped. No URL path is set.
                resultMap["path"] = Uri.Builder().scheme(scheme)
                    .encodedAuthority(host)
                    .appendQueryParameter("local_image_path", data.path)
                    .appendQueryParameter("width", data.width.toString())
                    .appendQueryParameter("height", data.height.toString())
                    .build().toString()

                // The echoed parameters include any width and height filled in from the screen
                // above.
                postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = data), resultMap))
            }
        })
        return true
    }

}
