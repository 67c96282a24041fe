/*
 * Stores a value sent by a web page. Parameters parsed as LocalStorage are checked for scope and
 * key, tagged as written by the web side, and passed to LocalStorageManager.setValueInternal in a
 * coroutine on the web view's viewScope. Either success, or a ProtocolException's message and
 * code, is then posted back to JavaScript.
 */
package com.renvozo.webview.protocol.localstorage

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.LocalStorage
import com.renvozo.webview.core.LocalStorageManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.launch

class SetValueProtocol(
    activity: Activity, view: CommonWebView?, uri: Uri
) : ScriptHandler(activity, view, uri) {

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(LocalStorage::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val params = model as LocalStorage
                val view = getWebView()
                if (view != null) {
                    val scope = params.scope
                    val key = params.key
                    // A null or empty scope or key gets a 422 reply and an early return from the
                    // callback, so nothing is written.
                    if (scope.isNullOrEmpty() || key.isNullOrEmpty()) {
                        val tmp = WebViewResult(handlerCode, ProtocolMeta(params,
                            "Invalid Parameter Value", 422))
                        postMessageToJs(tmp)
                        return
                    }
                    view.viewScope.launch {
                        // Only ProtocolException is caught and turned into a reply carrying its
                        // message and code. The updateBy tag is set on the same object that is
                        // saved, so it has to be assigned before the setValueInternal call.
                        try {
                            // Marks the value as written from the web side
                            params.updateBy = "web"
                            LocalStorageManager.setValueInternal(view.context, params)
                            postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params)))
                        } catch (e: ProtocolException) {
                            postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(params, e.message, e.code)))
                        }
                    }
                }
            }
        })
        return true
    }
}
