/*
 * Handles a page request to cut a segment out of a local video. The request body is parsed into
 * RequestParams and validated, and the work then runs in a coroutine on the web view's scope.
 * Every outcome goes back to the page through postMessageToJs under the same handlerId. A missing
 * source yields 404 and a negative startTime yields 422 before any work starts. Otherwise a temp
 * output path is generated and clipVideo is called, and the code and message of any
 * ProtocolException it throws are passed straight through as the reply.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import java.io.File
import kotlinx.coroutines.launch

class ClipVideoProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    uri: Uri
) : ScriptHandler(activity, commonWebView, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val params = model as RequestParams
                // If the web view is already gone, the request is dropped with no reply to the
                // page.
                val commonWebView = webView ?: return
                // An empty src and a path that does not exist on disk both get the same 404 reply.
                if (params.src.isEmpty() || !File(params.src).exists()) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params, "file not found!", 404)))
                    return
                }
                // Only the lower bound is checked; endTime is passed on unvalidated, so its
                // default of -1.0 reaches clipVideo unchanged.
                if (params.startTime < 0) {
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params, "Invalid Parameter Value. startTime(${params.startTime}) < 0", 422)))
                    return
                }
                // The clip runs in the web view's own coroutine scope, so isEnabled has already
                // returned before any result is posted.
                commonWebView.viewScope.launch {
                    val tempFilePath = WebViewMediaFileManager.generateVideoPath(commonWebView)
                    try {
                        val success = clipVideo(commonWebView.context, params.src, tempFilePath, params.startTime, params.endTime)
                        if (success) {
                            // On success the page receives the output path and its length in
                            // bytes, e.g. size 1048576 for a 1 MiB output file.
                            postMessageToJs(WebViewResult(
                                handlerId,
                                ProtocolMeta(params),
                                mapOf("tempFilePath" to tempFilePath, "size" to File(tempFilePath).length())
                            ))
                        } else {
                            postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params, "clip fail", 500)))
                        }
                    } catch (e: com.renvozo.webview.protocol.exception.ProtocolException) {
                        // ProtocolException keeps its own status code, so the 403 thrown by
                        // clipVideo reaches the page as code 403 with its message.
                        postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params, e.message, e.code)))
                    } catch (e: Exception) {
                        // Any other failure is reported as 500 with the exception's message.
                        postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params, e.message, 500)))
                    }
                }
            }
        })
        // Returns true at once; the reply is sent later from the parsing callback.
        return true
    }

    override fun isBlocking(): Boolean = false

    // Clipping is not supported here; callers always get a 403 error.
    private suspend fun clipVideo(
        context: Context,
        src: String,
        outputPath: String,
        startTime: Double,
        endTime: Double
    ): Boolean {
        throw ProtocolException(403, "not support")
    }

    class RequestParams : UnProguard {
        @SerializedName("src")
        var src = ""

        @SerializedName("startTime")
        var startTime: Double = 0.0

        /**
         * Stays -1.0 when the request omits endTime.
         */
        @SerializedName("endTime")
        var endTime: Double = -1.0
    }
}
