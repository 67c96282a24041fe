/*
 * Answers a page request for the metadata of a local video. In basic mode it replies 401001 at
 * once. Otherwise it parses RequestParams, then checks the file on the IO dispatcher in the web
 * view's viewScope. It extracts details through MediaChooserHelper.c.extractVideoInfo and posts
 * them with the echoed parameters. A missing file maps to 404 and any thrown exception to 500.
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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediachooser.MediaChooserHelper

/**
 * 获取视频信息
 */
class VideoInfoProtocol(activity: Activity, view: CommonWebView, uri: Uri) :
        ScriptHandler(activity, view, uri) {
    override fun isBlocking() = false
    override fun isEnabled(): Boolean {
        // Basic mode refuses before any parsing, so this reply has no params.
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
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(proguard: UnProguard) {
                proguard as RequestParams
                // A missing web view ends the request with no reply. Otherwise the file check and
                // extraction run off the main thread in that view's viewScope.
                val webView = getWebView() ?: return
                webView.viewScope.launch(Dispatchers.IO) {
                    // There is no separate empty check here. src defaults to "", and
                    // File("").exists() is false, so a request without src also gets 404.
                    if (!File(proguard.src).exists()) {
                        postMessageToJs(
                                WebViewResult(
                                        handlerCode,
                                        ProtocolMeta(
                                                message = "not found",
                                                code = 404,
                                                params = proguard
                                        )
                                )
                        )
                        return@launch
                    }
                    // Anything thrown by extraction or by the success post lands in the catch and
                    // becomes a 500. Its message is the exception's toString().
                    try {
                        val videoInfo =
                                MediaChooserHelper.c.extractVideoInfo(webView, proguard.src)
                        // Success sets no code or message here, so ProtocolMeta's defaults apply,
                        // and the video info goes as the result payload.
                        postMessageToJs(
                                WebViewResult(
                                        handlerCode,
                                        ProtocolMeta(
                                                params = proguard
                                        ),
                                        videoInfo
                                )
                        )
                    } catch (e: Exception) {
                        postMessageToJs(
                                WebViewResult(
                                        handlerCode,
                                        ProtocolMeta(
                                                code = 500,
                                                message = e.toString(),
                                                params = proguard
                                        )
                                )
                        )
                    }

                }
            }

        })
        // Returns true on this path as well as in basic mode, whereas CompressVideoProtocol
        // returns false after requesting its parameters.
        return true
    }

    /**
     * Filled from the request by getParams2 through the ModelCallback above. src is its only
     * field.
     */
    class RequestParams : UnProguard {
        @SerializedName("src")
        var src: String = ""
    }
}
