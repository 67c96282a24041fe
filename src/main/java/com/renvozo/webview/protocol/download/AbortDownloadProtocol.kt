/*
 * Cancels a download that the download protocol started, passing the page's id to the shared
 * download manager as the key. The page gets code 0 with "success" when the manager reports a
 * cancelled task, and code 404 otherwise. Parsing and the reply both happen inside isEnabled,
 * which always returns true.
 */
package com.renvozo.webview.protocol.download

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard

class AbortDownloadProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
  ScriptHandler(activity, webView, uri) {

  class RequestParams : UnProguard {
    /**
     * The page's "id" field lands in src; a missing id leaves it empty.
     */
    @SerializedName("id")
    var src: String = ""
  }

  override fun isEnabled(): Boolean {
    getParams2(true, object : ModelCallback<RequestParams>(RequestParams::class.java) {
      override fun onModelParsed(params: RequestParams) {
        if (MTWebViewDownloadManager.cancelFile(params.src)) {
          postMessageToJs(
            WebViewResult(
              handlerCode, ProtocolMeta(
                params, "success", 0
              )
            )
          )
        } else {
          postMessageToJs(
            WebViewResult(
              handlerCode, ProtocolMeta(
                params, "\u672a\u627e\u5230\u4e0b\u8f7d\u4efb\u52a1", 404
              )
            )
          )
        }
      }
    })
    return true
  }

  override fun isBlocking(): Boolean = false
}
