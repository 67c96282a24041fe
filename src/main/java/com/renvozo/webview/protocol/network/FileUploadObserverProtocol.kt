/*
 * Lets JavaScript observe the progress of an upload task by task id. The parsed UploadFileParams
 * give the id, and the task is looked up under the UploadManager lock, first in pendingCallbacks
 * and then in callbackCache. A found task gets a subscriber that turns each progress report into a
 * result map and posts it to JavaScript. A missing task gets one 404 "Task Not Found" reply.
 */
package com.renvozo.webview.protocol.network

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import java.io.File

class FileUploadObserverProtocol(activity: Activity, view: CommonWebView, uri: Uri) :
    ScriptHandler(activity, view, uri) {

    class RequestParams : UnProguard {
        @SerializedName("filePath")
        var filePath: String = ""
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(UploadFileParams::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val params = model as UploadFileParams // 请求参数
                // Posts one result to JavaScript and returns true once the web view is gone.
                // TaskCallback.updateProgress drops any subscriber that returns true.
                val callback = { meta: ProtocolMeta, response: Any ->
                    postMessageToJs(WebViewResult(handlerCode, meta, response))
                    webView == null
                }
                synchronized(UploadManager) {
                    var task = UploadManager.pendingCallbacks[params.taskId]
                    // only observers of pending tasks are kept for later progress updates
                    val isPending = task != null
                    // A task found only in callbackCache is subscribed with store false, so it
                    // just replays its last stored state, and only if it has one.
                    if (task == null) {
                        task = UploadManager.callbackCache[params.taskId]
                    }
                    if (task != null) {
                        // The expected size is read once, when the subscriber is made.
                        // File.length() gives 0 for a missing file, and that 0 makes every
                        // progress value 0.
                        val totalBytesExpectedToSend = File(task.params.filePath).length()
                        task.subscribe(isPending) { code, bytesSent, httpStatus, data ->
                            val progress = if (totalBytesExpectedToSend > 0) bytesSent.times(100).div(totalBytesExpectedToSend) else 0L
                            if (code == 0) {
                                // Only a report that carries data, such as the final response,
                                // adds statusCode and data to the map.
                                val resultData = if (data != null) mapOf(
                                    "progress" to progress,
                                    "totalBytesSent" to bytesSent,
                                    "totalBytesExpectedToSend" to totalBytesExpectedToSend,
                                    "statusCode" to httpStatus,
                                    "data" to data,
                                ) else mapOf(
                                    "progress" to progress,
                                    "totalBytesSent" to bytesSent,
                                    "totalBytesExpectedToSend" to totalBytesExpectedToSend,
                                )
                                callback(ProtocolMeta(params, "success", code), resultData)
                            } else {
                                val resultData = mapOf(
                                    "progress" to progress,
                                    "totalBytesSent" to bytesSent,
                                    "totalBytesExpectedToSend" to totalBytesExpectedToSend,
                                )
                                // 510 is the code TaskCallback.cancel sends to every stored
                                // subscriber. Any other code keeps data as the message.
                                val message = if (code == 510) "Abort Upload Task" else data
                                callback(ProtocolMeta(params, message, code), resultData)
                            }
                        }
                        // This returns from onModelParsed, so a found task never gets the 404
                        // reply below.
                        return
                    }
                    callback(ProtocolMeta(params, "Task Not Found", 404), emptyMap<String, Any>())
                }
            }
        })
        // Reports itself enabled whether or not the task exists. The lookup result goes to
        // JavaScript through callback.
        return true
    }

    override fun isBlocking(): Boolean {
        return false
    }
}
