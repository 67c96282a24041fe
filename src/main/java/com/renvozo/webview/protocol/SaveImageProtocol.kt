/*
 * Saves an image into the device's media storage and reports the outcome to the page as a
 * WebViewResult. The image can be given as a data URI, a network URL or a local file path.
 * isEnabled parses the request and rejects an empty src. It then saves at once if storage
 * permission is held, or first asks for write permission through SaveImagePermissionCallback.
 * saveImage picks a path by the form of src: base64 decoding on an IO coroutine, handing off to
 * MTWebViewDownloadManager, or copying an existing file that isInPrivateDir does not flag; any
 * other src gets an "invalid url" error.
 */
package com.renvozo.webview.protocol

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.isInAppPrivateDir
import com.renvozo.webview.utils.saveStreamToMedia
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.WebViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediachooser.MTCommandScriptListener
import mediachooser.MediaChooserHelper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

class SaveImageProtocol(activity: Activity?, webView: CommonWebView?, uri: Uri?) : ScriptHandler(activity, webView, uri) {
    override fun isEnabled(): Boolean {
        // Parsing reports through the callback, so isEnabled returns true before any saving
        // happens, and every reply reaches the page only through postMessageToJs.
        getParams2(true, object : ModelCallback<UnProguard>(RequestParams::class.java) {
            override fun onModelParsed(model: UnProguard?) {
                val params = model as RequestParams
                // An empty src is answered with code 500 before any permission is asked for.
                if (params.src.length == 0) {
                    val result = ProtocolMeta(params, "invalid parameter", 500)
                    postMessageToJs(WebViewResult(handlerCode, result))
                    return
                }
                val as2 = activity2
                // A missing activity, or one that is not a FragmentActivity, ends the request with
                // no reply to the page; a missing web view on the next line does the same.
                if (as2 == null || as2 !is FragmentActivity) {
                    return
                }
                val webView = webView ?: return

                // With permission already held the save runs at once; otherwise it waits for the
                // permission request to answer.
                if (WebViewUtils.hasStoragePermission(as2)) {
                    saveImage(this@SaveImageProtocol, params)
                    return
                }

                val permissions = webView.buildPermissionRequests(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                // The callback keeps the protocol, the params and the activity so that saving can
                // resume once the user responds.
                val callback = SaveImagePermissionCallback(this@SaveImageProtocol, params, as2)
                MTCommandScriptListener.requestPermissions(
                    as2, permissions, callback
                )
            }
        })
        return true
    }

    companion object{
        fun saveImage(protocol: SaveImageProtocol, params: RequestParams) {
            if (params.src.startsWith("data:")) {
                val webView = protocol.webView ?: return

                // Base64的格式为："data:[MIME_TYPE];base64,[DATA]"
                val src = params.src
                // The mime type is the text between "data:" and the first ';'. For example,
                // "data:image/png;base64,AAA" gives "image/png", and the payload after the first
                // ',' is "AAA".
                val mimeIndex = src.indexOf(";")
                if (mimeIndex == -1) {
                    val result = ProtocolMeta(params, "invalid parameter", 500)
                    protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result))
                    return
                }
                val mimeType = src.substring("data:".length, mimeIndex)

                val signIndex = src.indexOf(",")
                if (signIndex == -1) {
                    val result = ProtocolMeta(params, "invalid parameter", 500)
                    protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result))
                    return
                }

                // Path creation, decoding and writing run on the IO dispatcher in the view's
                // scope, off the calling thread.
                webView.viewScope.launch(Dispatchers.IO) {

                    val filePath = MediaChooserHelper.a.createImagePath(
                        webView.context, null, mimeType
                    )

                    // Malformed base64 throws IllegalArgumentException, which is answered as an
                    // invalid parameter instead of ending the coroutine with an error.
                    val bytes = try {
                        Base64.decode(
                            src.substring(signIndex + 1).toByteArray(), Base64.NO_WRAP
                        )
                    } catch (e: IllegalArgumentException) {
                        val result = ProtocolMeta(params, "invalid parameter", 500)
                        protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result))
                        return@launch
                    }
                    val stream = ByteArrayInputStream(bytes)
                    val dst = stream.saveStreamToMedia(
                        webView.context, filePath, mimeType
                    )
                    // saveStreamToMedia gives null on failure; on success its result is sent back
                    // under the key "path".
                    if (dst != null) {
                        val result = ProtocolMeta()
                        val data = mapOf("path" to dst)
                        protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result, data))
                    } else {
                        // This failure reply carries no params and an empty message.
                        val result = ProtocolMeta(null, "", 500)
                        protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result))
                    }
                }
            } else if (URLUtil.isNetworkUrl(params.src)) {
                val webView = protocol.webView ?: return
                MTWebViewDownloadManager.downloadFromNetwork(
                    webView.context,
                    params.src,
                    false
                ) { code: Int, message: String, filePath: String ->
                    val result = ProtocolMeta(null, message, code)
                    val data = mapOf("path" to filePath)
                    protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result, data))
                }
            } else if (File(params.src).exists() && !isInPrivateDir(protocol.webView.context, File(params.src))) {
                val context = protocol.webView.context
                val sourceFilePath = params.src
                // The mime type is guessed from the extension: "photo.png" gives "image/png", and
                // an unknown or missing extension falls back to image/jpeg.
                var mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    File(sourceFilePath).extension
                )
                if (mimeType == null) {
                    mimeType = "image/jpeg"
                }

                val filePath = MediaChooserHelper.a.createImagePath(
                    context, sourceFilePath, mimeType
                )

                // Unlike the data URI branch, this copy runs on the calling thread.
                val stream = FileInputStream(sourceFilePath)
                val dst = stream.saveStreamToMedia(context, filePath, mimeType)
                if (dst == null) {
                    val result = ProtocolMeta(null, "保存失败", 500)
                    protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result))
                } else {
                    val result = ProtocolMeta()
                    val data = mapOf("path" to dst)
                    protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result, data))
                }
            } else {
                val result = ProtocolMeta(params, "invalid url ", 500)
                protocol.postMessageToJs(WebViewResult(protocol.handlerCode, result))
            }
        }

        // Guards a path the page may save or show: the app's private files, except the camera
        // image, which is handed to the page as well.
        @JvmStatic
        fun isInPrivateDir(context: Context, file: File): Boolean =
            file.canonicalPath != File(context.filesDir, "createImageInfoJsString.jpg").canonicalPath
                && isInAppPrivateDir(context, file)
    }

    /**
     * Request body: src holds a data URI, a network URL or a local path, and stays empty when the
     * page omits it.
     */
    class RequestParams : UnProguard {
        @SerializedName("src")
        var src = ""
    }

    /**
     * Reports this handler as non-blocking, unlike ShowShareBottomSheetProtocol.
     */
    override fun isBlocking(): Boolean {
        return false
    }

}
