/*
 * Saves a video named by the page, either by downloading it or by copying a local file into shared
 * media storage, once storage permission is held. The parse callback either calls startDownload
 * directly or first requests WRITE_EXTERNAL_STORAGE, then rechecks in onGranted before making the
 * same call. startDownload chooses a path from src. Network URLs go to the download manager, whose
 * callback forwards its code, message and file path. Existing local files outside the app's
 * private directory are streamed into media, and anything else is rejected. Every reply goes
 * through this protocol's postMessageToJs with its handlerId.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.net.Uri
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.isInAppPrivateDir
import com.renvozo.webview.utils.saveStreamToMedia
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.WebViewUtils
import java.io.File
import java.io.FileInputStream
import mediachooser.MTCommandScriptListener
import mediachooser.MediaChooserHelper

class SaveVideoProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    uri: Uri
) : ScriptHandler(activity, commonWebView, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val params = model as RequestParams
                // If the web view is gone or the activity is not a FragmentActivity (act is what
                // requestPermissions receives), the request ends with no reply.
                val webView = webView ?: return
                val act = activity as FragmentActivity? ?: return

                if (WebViewUtils.hasStoragePermission(activity)) {
                    startDownload(this@SaveVideoProtocol, webView, params)
                } else {
                    val requests = webView.buildPermissionRequests(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                    MTCommandScriptListener.requestPermissions(
                        act,
                        requests,
                        object : WebviewPermissionCallback(webView) {
                            // On denial, the reply carries the name of the denied permission as
                            // its message.
                            override fun onDenied(permission: String) {
                                this@SaveVideoProtocol.postMessageToJs(
                                    WebViewResult(handlerId, ProtocolMeta(params, permission, HTTP_STATUS_CODE_PERMISSION_DENIED))
                                )
                            }

                            override fun onGranted() {
                                // hasStoragePermission is checked again; if it still fails, the
                                // page gets the permission-denied code instead of a save.
                                if (WebViewUtils.hasStoragePermission(activity)) {
                                    startDownload(this@SaveVideoProtocol, webView, params)
                                } else {
                                    this@SaveVideoProtocol.postMessageToJs(
                                        WebViewResult(handlerId, ProtocolMeta(params, "not permission!", HTTP_STATUS_CODE_PERMISSION_DENIED))
                                    )
                                }
                            }

                            // Nothing happens here; in this callback, replies come only from
                            // onDenied and onGranted.
                            override fun onSuccessAll() {
                            }
                        }
                    )
                }
            }
        })
        return true
    }

    override fun isBlocking(): Boolean = false

    class RequestParams : UnProguard {
        @SerializedName("src")
        var src = ""
        @SerializedName("mimeType")
        var mimeType = "video/mp4"
    }

    companion object {
        fun startDownload(
            protocol: SaveVideoProtocol,
            webView: CommonWebView,
            params: RequestParams
        ) {
            // URLUtil.isNetworkUrl accepts http and https URLs. These go to the download manager,
            // and the reply is posted from its completion callback with whatever code, message and
            // path it supplies.
            if (URLUtil.isNetworkUrl(params.src)) {
                MTWebViewDownloadManager.downloadVideoFromNetwork(
                    webView.context,
                    params.src
                ) { code, message, filePath ->
                    protocol.postMessageToJs(WebViewResult(
                        protocol.handlerId,
                        ProtocolMeta(message = message, code = code),
                        mapOf("path" to filePath)
                    ))
                }
                return
            }

            val file = File(params.src)
            // A local file is copied only if it exists and lies outside the app's private
            // directory; both other cases fall through to the invalid url reply.
            if (file.exists() && !isInAppPrivateDir(webView.context, file)) {
                val out = MediaChooserHelper.a.createVideoPath(
                    webView.context,
                    params.src,
                    params.mimeType
                )
                val fis = FileInputStream(file)

                // A null result from saveStreamToMedia is reported as 500; otherwise the result is
                // returned to the page as path.
                val result = fis.saveStreamToMedia(webView.context, out, params.mimeType)
                if (result == null) {
                    protocol.postMessageToJs(WebViewResult(
                        protocol.handlerId,
                        ProtocolMeta(message = "保存失败", code = 500)
                    ))
                } else {
                    protocol.postMessageToJs(WebViewResult(
                        protocol.handlerId,
                        ProtocolMeta(),
                        mapOf("path" to result)
                    ))
                }
            } else {
                // Reached for missing files, files in the app's private storage, and non-network
                // strings that name no existing file.
                protocol.postMessageToJs(WebViewResult(
                    protocol.handlerId,
                    ProtocolMeta(params, "invalid url ", 500)
                ))
            }
        }
    }

}
