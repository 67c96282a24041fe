/*
 * Handles a script request to abort an upload task by its taskId. In basic mode it answers with
 * error 401001 at once. Otherwise it parses UploadFileParams through getParams2 and, while holding
 * the UploadManager lock, drops the task from the cache and the pending map, cancels its callback
 * and detaches it from its merged upload group. When that group is left with no callbacks, the
 * group is removed and cancel is called on MediaChooserHelper.d with the task's appKey and
 * filePath. The result is posted to JS after the lock is released: 0 on success, or 404 when no
 * pending task matched.
 */
package com.renvozo.webview.protocol.network

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import mediachooser.MediaChooserHelper

class AbortUploadHandler(activity: Activity?, webView: CommonWebView?, nativeBridgeUri: Uri?) :
    ScriptHandler(activity, webView, nativeBridgeUri) {
    override fun isEnabled(): Boolean {
        return true
    }

    override fun isBlocking(): Boolean {
        // Both branches return true, so this method always reports the request as handled; the
        // answer reaches JS only through postMessageToJs.
        return if (CommonWebView.basicMode) {
            postMessageToJs(
                WebViewResult(
                    handlerCode,
                    ProtocolMeta(null, "Disagree Privacy Policy", 401001)
                )
            )
            true

        } else {
            getParams2(true,
                object : ModelCallback<UploadFileParams>(UploadFileParams::class.java) {
                    override fun onModelParsed(params: UploadFileParams) {
                        var isValid = false
                        // Locking UploadManager itself excludes its @Synchronized startUpload and
                        // removeGroup, so a task cannot join a group or be moved to the cache
                        // while it is being aborted.
                        synchronized(UploadManager) {
                            //存在且还未执行
                            UploadManager.callbackCache.remove(params.taskId)
                            val taskCallback =
                                UploadManager.pendingCallbacks.remove(params.taskId)
                            if (taskCallback != null) {
                                isValid = true
                                taskCallback.cancel()
                                val callbackParams = taskCallback.params
                                val uploadGroup = UploadManager.uploadGroups[callbackParams.key]
                                if (uploadGroup != null) {
                                    uploadGroup.callbacks.remove(taskCallback)
                                    uploadGroup.taskIds.remove(taskCallback.taskId)
                                    // Other tasks may share the group. For example, two starts for
                                    // the same file give one group with two callbacks, and
                                    // aborting one of them leaves the other in place with no
                                    // cancel call.
                                    if (synchronized(uploadGroup) { uploadGroup.callbacks.isEmpty() }) {
                                        UploadManager.uploadGroups.remove(callbackParams.key)
                                        MediaChooserHelper.d.cancel(
                                            callbackParams.appKey,
                                            callbackParams.filePath
                                        )
                                    }
                                }
                            }
                        }
                        if (isValid) {
                            postMessageToJs(
                                WebViewResult(
                                    handlerCode, ProtocolMeta(
                                        null, "success",
                                        0)
                                )
                            )
                        } else {
                            //状态不合法
                            postMessageToJs(
                                WebViewResult(
                                    handlerCode, ProtocolMeta(
                                        null, "Abort Not Exist Upload Task",
                                        404)
                                )
                            )
                        }
                    }
                })
            true
        }
    }
}
