/*
 * Forwards a command request from a web page to MTSub and reports the reply back through a
 * RequestCallback. The page's parameters are parsed into Model, missing "app_id" data is filled
 * from the app context, and the path gets a leading slash. A session is created if none exists,
 * the current user id is attached, and the request is sent.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.account2.MTAccountProvider
import app.account2.SessionHolder
import android.app.Activity
import android.net.Uri
import billing.model.CommandRequestData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import appcontext.AppContextHolder

class MTSubRequestScript(
    activity: Activity?,
    commonWebView: CommonWebView?,
    uri: Uri?
) : ScriptHandler(
    activity, commonWebView, uri
) {
    override fun isBlocking(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<Model>(Model::class.java) {
            override fun onModelParsed(model: Model) {
                // A page-supplied "app_id" in data wins; the app's own id is added only when that
                // key is absent.
                if (!model.data.containsKey("app_id")) {
                    model.data["app_id"] = AppContextHolder.appId
                }
                // The page sends a path without a leading slash, e.g. "v2/user" becomes
                // "/v2/user".
                val url = "/" + model.url
                // Create the default session lazily before reading the user id
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                val requestData = CommandRequestData(
                    url = url, method = model.method, header = model.header as Map<String, String>,
                    timeout = model.timeout, data = model.data, uid = SessionHolder.session!!.getUserId(),
                )
                // The callback gets both this script and the parsed model, so the reply can be
                // sent back to the page that asked.
                MTSub.commandRequest(requestData, RequestCallback(this@MTSubRequestScript, model))
            }
        })
        return true
    }

    class Model : UnProguard {
        var url: String = ""
        var method: String = ""
        var header: HashMap<String?, String?> = HashMap<String?, String?>()
        var timeout: Long = 0

        var data: HashMap<String, String> = HashMap<String, String>()

        var appId: String = AppContextHolder.appId
        var scene: String = ""
    }
}
