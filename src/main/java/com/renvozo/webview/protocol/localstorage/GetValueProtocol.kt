/*
 * Reads one stored value for a web page. Parameters are parsed as LocalStorage and checked for a
 * scope and key. The value is then looked up through LocalStorageManager in a coroutine on the web
 * view's viewScope, and the outcome is posted back to JavaScript as a WebViewResult tagged with
 * this handler's code.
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
import com.renvozo.webview.utils.UnProguard
import kotlinx.coroutines.launch

class GetValueProtocol(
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
                    // A null or empty scope or key is rejected with code 422 before any storage
                    // access. The bare return leaves only onModelParsed, so no coroutine is
                    // launched.
                    if (scope.isNullOrEmpty() || key.isNullOrEmpty()) {
                        val tmp = WebViewResult(handlerCode, ProtocolMeta(params,
                            "Invalid Parameter Value", 422))
                        postMessageToJs(tmp)
                        return
                    }
                    view.viewScope.launch {
                        val value = LocalStorageManager.getValue(view.context, scope, key)
                        // A null lookup result is reported as 404, so a missing entry and a
                        // successful read are told apart by the meta code rather than by the
                        // payload.
                        if (value == null) {
                            val tmp = WebViewResult(handlerCode, ProtocolMeta(params, "Storage Not found", 404))
                            postMessageToJs(tmp)
                        } else {
                            val tmp = WebViewResult(handlerCode, ProtocolMeta(params), value)
                            postMessageToJs(tmp)
                        }
                    }
                }
            }
        })
        return true
    }
}
