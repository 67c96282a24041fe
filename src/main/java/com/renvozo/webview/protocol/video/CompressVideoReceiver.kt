/*
 * Runs the compression step for CompressVideoProtocol and reports the outcome through that
 * protocol's postMessageToJs and handlerId. receive is a suspend function, so callers must invoke
 * it from a coroutine. It reserves an output path first, then turns success, failure or an
 * exception into exactly one reply.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException
import java.io.File

internal class CompressVideoReceiver(
    private val webView: CommonWebView,
    private val protocol: CompressVideoProtocol,
    private val activity: Activity,
    private val params: CompressVideoParams,
) {

    suspend fun receive() {
        // The path is generated before the try block so that the generic error reply can still
        // report it.
        val tempFilePath = WebViewMediaFileManager.generateVideoPath(webView)
        try {
            val success = compressVideo(activity, params, tempFilePath)
            if (success) {
                val data = mapOf(
                    "tempFilePath" to tempFilePath,
                    "size" to File(tempFilePath).length(),
                )
                // Success uses an empty ProtocolMeta, so unlike the error replies in the clip
                // protocol it carries no request params.
                protocol.postMessageToJs(WebViewResult(protocol.handlerId, ProtocolMeta(), data))
            } else {
                protocol.postMessageToJs(WebViewResult(
                    protocol.handlerId,
                    ProtocolMeta(message = "compressVideo fail", code = 500)
                ))
            }
        } catch (e: ProtocolException) {
            // A ProtocolException, such as the 403 from compressVideo, passes its code and message
            // straight through.
            protocol.postMessageToJs(WebViewResult(
                protocol.handlerId,
                ProtocolMeta(message = e.message, code = e.code)
            ))
        } catch (e: Exception) {
            // Other errors still send the path and size; File.length() gives 0 if nothing was
            // written there.
            val data = mapOf(
                "tempFilePath" to tempFilePath,
                "size" to File(tempFilePath).length(),
            )
            // The message is e.toString(), so it includes the exception class name as well as its
            // message.
            protocol.postMessageToJs(WebViewResult(
                protocol.handlerId,
                ProtocolMeta(message = e.toString(), code = 500),
                data
            ))
        }
    }

    // Compression is not supported here; callers always get a 403 error.
    private suspend fun compressVideo(
        activity: Activity,
        params: CompressVideoParams,
        outputPath: String,
    ): Boolean {
        throw ProtocolException(403, "not support")
    }
}
