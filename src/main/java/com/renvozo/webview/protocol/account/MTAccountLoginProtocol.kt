/*
 * Answers a login request from page script without logging in. In basic mode it replies with code
 * 401001 and a privacy-policy message. Otherwise it reads the request and echoes the raw
 * parameters back with code 403. Both paths report the handler as enabled, and it is blocking.
 */
package com.renvozo.webview.protocol.account

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard

class MTAccountLoginProtocol(activity: Activity, webView: CommonWebView, uri: Uri) :
  ScriptHandler(activity, webView, uri) {

  class Data : UnProguard

  override fun isEnabled(): Boolean {
    if (CommonWebView.basicMode) {
      postMessageToJs(
        WebViewResult(
          handlerCode,
          ProtocolMeta(
            message = "Disagree Privacy Policy",
            code = 401001)
        )
      )
      return true
    }

    getParams2(true, object : ModelCallback<Data>(Data::class.java) {
      override fun onModelParsed(data: Data) {
      }

      override fun dispatchJson(params: String) {
        // No reply is posted once the activity reference is gone.
        if (activity2 == null) {
          return
        }

        postMessageToJs(
          WebViewResult(
            handlerCode,
            ProtocolMeta(params, "Scheme Not Support", 403)
          )
        )
      }
    })
    return true
  }

  override fun isBlocking(): Boolean = true
}
