/*
 * Deletes one stored entry when a web page asks. Parameters parsed as LocalStorage are checked for
 * scope and key. The whole parsed object is then handed to LocalStorageManager.remove in a
 * coroutine on the web view's viewScope, and an acknowledgement is posted back to JavaScript.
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

class RemoveValueProtocol(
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
                    // A null or empty scope or key is answered with 422, and the callback returns
                    // before anything is removed.
                    if (scope.isNullOrEmpty() || key.isNullOrEmpty()) {
                        val tmp = WebViewResult(handlerCode, ProtocolMeta(params,
                            "Invalid Parameter Value", 422))
                        postMessageToJs(tmp)
                        return
                    }
                    view.viewScope.launch {
                        LocalStorageManager.remove(view.context, params)
                        // The reply carries an empty message and code 0 whatever remove did, since
                        // no result from it is checked here.
                        val tmp = WebViewResult(handlerCode, ProtocolMeta(params, "", 0))
                        postMessageToJs(tmp)
                    }
                }
            }
        })
        return true
    }
}
