/*
 * Runs one upload call and turns its outcome into a message and a map for callback. The call is
 * enqueued and the coroutine suspends until ContinuationCallback resumes it with a Response. On
 * success the map gets statusCode and the body text. If the coroutine is cancelled, the call is
 * cancelled and callback is never invoked. Every path removes the file's entry from
 * HttpClientHolder.clientCache.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.protocol.UploadFileProtocol
import com.renvozo.webview.utils.WebViewUtils
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

internal suspend fun runUploadRequest(
    newCall: Call, model: UploadFileProtocol.Data,
    callback: (String, Any) -> Unit
) {
    val dataMap = HashMap<String, Any>()
    var message = ""
    try {
        val response: Response = suspendCancellableCoroutine { continuation ->
            newCall.enqueue(ContinuationCallback(continuation))
        }
        dataMap["statusCode"] = response.code
        // A missing body becomes an empty string, so data is always a String on success.
        val responseBodyString = response.body?.string() ?: ""
        dataMap["data"] = responseBodyString
    } catch (e: CancellationException) {
        WebViewUtils.logVerbose("CommonWebView", "文件上传任务取消 : $e ")
        newCall.cancel()
        return
    } catch (e: FileNotFoundException) {
        dataMap["statusCode"] = 404
        message = "file not found!"
        newCall.cancel()
    } catch (e: Exception) {
        WebViewUtils.logVerbose("CommonWebView", "$e, newCall is ${newCall.isCanceled()}")
        message = e.toString()
        // 408 marks a call cancelled elsewhere, for example by awaitRequestTimeout, while -1 marks
        // any other failure.
        dataMap["statusCode"] = if (newCall.isCanceled()) 408 else -1
    } finally {
        HttpClientHolder.clientCache.remove(model.filePath)
    }
    callback(message, dataMap)
}
