/*
 * Serves a page's download request in two ways. Network URLs go to the shared download manager
 * with this object as the callback. Any other src is parsed as a data URI, and its Base64 payload
 * is written straight to a temp file. The parsed request is kept in model, which every callback
 * reads. Network progress arrives through onStatusChanged (throttled), onProgress and onComplete,
 * and each posts progress, byte counts and status code to the page.
 */
package com.renvozo.webview.protocol.download

import android.app.Activity
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.download.DownloadCallback
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.FileUtils2
import com.renvozo.webview.utils.UnProguard
import java.io.FileOutputStream
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
  ScriptHandler(activity, webView, uri), DownloadCallback {

  class RequestParams : UnProguard {
    @SerializedName("src")
    var src: String = ""

    @SerializedName("useCached")
    var useCached: Boolean = true

    @SerializedName("contentType")
    var contentType: String? = null

    @SerializedName("persisted")
    var persisted: Boolean = false

    @SerializedName("timeout")
    var timeout: Long = 60000L

    /**
     * Minimum gap in milliseconds between the throttled progress posts in onStatusChanged.
     */
    @SerializedName("timeInterval")
    var timeInterval = 1000
  }

  lateinit var model: RequestParams
  /**
   * Time of the last throttled post; starting at 0 lets the first eligible update through.
   */
  var lastProgressTime = 0L

  override fun isEnabled(): Boolean = true

  /**
   * Parsing and download start happen here, and the method returns false whatever the outcome.
   */
  override fun isBlocking(): Boolean {
    getParams2(true, object : ModelCallback<RequestParams>(RequestParams::class.java) {
      override fun onModelParsed(params: RequestParams) {
        // Assigned before the download starts or the detach listener is added, so neither reads
        // model uninitialised.
        this@DownloadProtocol.model = params
        if (URLUtil.isNetworkUrl(params.src)) {
          webView?.apply {
            viewScope.launch(Dispatchers.Main) {
              MTWebViewDownloadManager.downloadFile(
                model.src,
                model.contentType,
                model.persisted,
                model.timeout,
                model.useCached,
                callback = this@DownloadProtocol
              )
            }
            addOnAttachStateChangeListener(DownloadAttachStateListener(this@DownloadProtocol))
          }
        } else {
          webView?.apply {

            /**
             * data URI："data:" 与 ";" 之间为 MIME 类型
             */
            val target: String = model.src
            val semicolonIndex = target.indexOf(";")
            // For "data:image/png;base64,AAAA" the semicolon sits at 14, so the type is image/png.
            // An index below 5 leaves no room for the five-character prefix. Because apply is
            // inline, the return exits onModelParsed.
            if (semicolonIndex < 5) {
              postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(model, "invalid parameter", 500)))
              return
            }
            val contentType = target.substring(5, semicolonIndex)

            /**
             * "," 之后为 Base64 数据
             */
            val commaIndex = target.indexOf(",")
            // The payload starts after the first comma; in the example above that is index 21,
            // giving "AAAA".
            if (commaIndex == -1) {
              postMessageToJs(
                WebViewResult(
                  handlerCode,
                  ProtocolMeta(
                    model,
                    "invalid parameter",
                    500
                  )
                )
              )
              return
            }

            /**
             * 按 MIME 类型补上扩展名后写入文件
             */
            viewScope.launch(Dispatchers.Main) {
              try {
                // The name comes from a hash of the whole src plus the extension MimeTypeMap gives
                // for the type, such as ".png". An unknown type adds no extension.
                val tempPath = buildString {
                  append(
                    WebViewMediaFileManager.buildTempFilePath(
                      FileUtils2.md5Base36(model.src),
                      model.persisted
                    )
                  )
                  MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(contentType)
                    ?.run {
                      if (isNotEmpty()) append(".").append(this)
                    }
                }
                // Malformed Base64 throws here, and so does a failed write below. The catch
                // reports either one with code 500 and the exception text.
                val bytes = Base64.decode(
                  target.substring(commaIndex + 1).toByteArray(),
                  Base64.NO_WRAP
                )
                FileOutputStream(tempPath).use { it.write(bytes) }

                val data = HashMap<String, Any>()
                // A data URI completes at once, so the reply mirrors a finished network download:
                // 100 percent, equal byte counts and status 200.
                data["progress"] = 100
                data["totalBytesReceived"] = bytes.size
                data["totalBytesExpectedToReceive"] = bytes.size
                data["statusCode"] = 200
                data["tempFilePath"] = tempPath
                postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(model), data))
              } catch (err: Exception) {
                postMessageToJs(
                  WebViewResult(
                    handlerCode,
                    ProtocolMeta(
                      model,
                      err.toString(),
                      500
                    )
                  )
                )
              }
            }
          }
        }
      }
    })
    return false
  }

  override fun onProgress(
    totalBytesReceived: Long,
    totalBytesExpectedToReceive: Long,
    code: Int,
    statusCode: Int,
    message: String
  ) {
    val data = HashMap<String, Any>()
    // Long division truncates, and the divisor is at least 1, so a total of 0 cannot divide by
    // zero; 1023 of 2048 bytes gives 49.
    data["progress"] = 100 * totalBytesReceived / totalBytesExpectedToReceive.coerceAtLeast(1L)
    data["totalBytesReceived"] = totalBytesReceived
    data["totalBytesExpectedToReceive"] = totalBytesExpectedToReceive
    data["statusCode"] = statusCode

    postMessageToJs(
      WebViewResult(
        handlerCode,
        ProtocolMeta(
          model, message, code
        ), data
      )
    )
  }

  override fun onStatusChanged(statusCode: Int, bytesReceived: Long, bytesTotal: Long) {

    // With the default 1000, an update 800 ms after the last post is dropped and one at 1001 ms is
    // sent. Finished transfers are left to onComplete. Requiring a positive total also keeps the
    // divisor below non-zero.
    if (System.currentTimeMillis() - lastProgressTime > model.timeInterval
      && bytesReceived != bytesTotal
      && bytesTotal > 0
    ) {
      val data = HashMap<String, Any>()
      data["progress"] = 100 * bytesReceived / bytesTotal
      data["totalBytesReceived"] = bytesReceived
      data["totalBytesExpectedToReceive"] = bytesTotal
      data["statusCode"] = statusCode

      postMessageToJs(
        WebViewResult(
          handlerCode, ProtocolMeta(
            model
          ), data
        )
      )
      lastProgressTime = System.currentTimeMillis()
    }
  }

  override fun onComplete(
    bytesReceived: Long,
    tempFilePath: String,
    bytesExpectToReceive: Long,
    statusCode: Int
  ) {
    val data = HashMap<String, Any>()
    // Same truncating percentage as onProgress; only this message carries tempFilePath for network
    // downloads.
    data["progress"] = 100 * bytesReceived / bytesExpectToReceive.coerceAtLeast(1L)
    data["totalBytesReceived"] = bytesReceived
    data["totalBytesExpectedToReceive"] = bytesExpectToReceive
    data["statusCode"] = statusCode
    data["tempFilePath"] = tempFilePath

    postMessageToJs(
      WebViewResult(
        handlerCode, ProtocolMeta(
          model
        ), data
      )
    )
  }
}
