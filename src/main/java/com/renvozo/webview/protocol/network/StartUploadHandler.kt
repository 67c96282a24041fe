/*
 * Handles a script request to start a file upload. In basic mode it replies with error 401001.
 * Otherwise it parses UploadFileParams and checks that the file exists. It then moves the path
 * from the web view's temp-file set to WebViewMediaFileManager.tempFileList and hands the params
 * to UploadManager.startUpload, which may merge the request into an existing group with the same
 * key. On success the reply carries the taskId; on failure it carries the error's code and
 * message.
 */
package com.renvozo.webview.protocol.network

import android.app.Activity
import android.net.Uri
import com.lormeren.video.analytics.MediaUtils
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException

class StartUploadHandler(activity: Activity?, webView: CommonWebView?, nativeBridgeUri: Uri?) :
    ScriptHandler(activity, webView, nativeBridgeUri) {
    override fun isEnabled(): Boolean {
        return if (CommonWebView.basicMode) {
            postMessageToJs(
                WebViewResult(
                    handlerCode,
                    ProtocolMeta(null, "Disagree Privacy Policy", 401001)
                )
            )
            true

        } else {
            getParams2(true, object : ModelCallback<UploadFileParams>(
                UploadFileParams::class.java
            ) {
                override fun onModelParsed(params: UploadFileParams) {
                    // With no web view the request is dropped and no reply is sent.
                    val webView = webView ?: return
                    val filePath = params.filePath
                    // An empty path is rejected before the file system is checked.
                    if (filePath.isEmpty() || !MediaUtils.fileExists(filePath)) {
                        postMessageToJs(
                            WebViewResult(
                                handlerCode,
                                ProtocolMeta(null, "file not found!", 404),
                                params
                            )
                        )
                        return
                    }
                    synchronized(WebViewMediaFileManager) {
                        //标记为已使用
                        val files = WebViewMediaFileManager.webViewTempFiles[webView]
                        if (files != null) {
                            // A path is moved only if it was still in this web view's set, so
                            // repeating the same path adds it to tempFileList once.
                            if (files.remove(filePath)) {
                                WebViewMediaFileManager.tempFileList.add(filePath)
                            }
                        }
                    }
                    try {
                        UploadManager.startUpload(params)
                        // Read after startUpload, because startUpload replaces taskId with a new
                        // UUID unless the id already names a pending task.
                        val data: Map<String, String> = mapOf("taskId" to params.taskId)
                        postMessageToJs(
                            WebViewResult(handlerCode,
                                ProtocolMeta(params,
                                    "",
                                    0),
                                data))
                    } catch (e: ProtocolException) {
                        postMessageToJs(
                            WebViewResult(
                                handlerCode,
                                ProtocolMeta(params, e.message, e.code)
                            )
                        )
                    } catch (e: Exception) {
                        // Any other failure is reported as code 500, with the exception's toString
                        // as the message.
                        postMessageToJs(
                            WebViewResult(
                                handlerCode, ProtocolMeta(
                                    params,
                                    e.toString(), 500)
                            )
                        )
                    }
                }
            })
            true
        }
    }

    /**
     * Returns false, while AbortUploadHandler returns true from isBlocking.
     */
    override fun isBlocking(): Boolean {
        return false
    }
}
