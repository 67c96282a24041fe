/*
 * Answers a web page's question of whether an app package is installed, and replies asynchronously
 * through postMessageToJs. isEnabled first checks basic mode and, if it is on, replies with error
 * 401001 straight away. Otherwise getParams2 parses the request into Model, and the callback looks
 * the package up in the package manager. It then posts a status flag along with a message.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.pm.PackageInfo
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard

/**
 * 检测 App 是否已经安装
 */
class AppInstallProtocol(activity: Activity, view: CommonWebView, uri: Uri) : ScriptHandler(
    activity,
    view,
    uri
) {

    override fun isBlocking(): Boolean = false

    class Model : UnProguard {
        /**
         * The JSON key is "package", which is a Kotlin keyword, so the annotation maps it onto
         * packageName.
         */
        @SerializedName("package")
        var packageName: String? = null
    }

    override fun isEnabled(): Boolean {
        // In basic mode the handler replies with the error and returns before reading parameters,
        // so no package lookup happens.
        if (CommonWebView.basicMode) {
            postMessageToJs(WebViewResult(
                handlerCode,
                ProtocolMeta(message = "Disagree Privacy Policy",code = 401001)))
            return true
        }
        getParams2(true, object : ModelCallback<Model>(Model::class.java) {
            override fun onModelParsed(model: Model) {
                // If the view or its context is gone, the callback returns without posting any
                // reply.
                val packageManager = webView?.context?.packageManager ?: return
                val packageName = model.packageName
                var meta: ProtocolMeta? = null
                var result: HashMap<String, Any>? = null
                // A null or empty name skips the lookup and reports status false with its own
                // message.
                if (!packageName.isNullOrEmpty()) {
                    var packageInfo: PackageInfo? = null
                    // getPackageInfo throws when the package is absent, and the empty catch leaves
                    // packageInfo null, so any failure reads as not installed.
                    try {
                        packageInfo = packageManager.getPackageInfo(packageName, 0)
                    } catch (e: Exception) {
                    }
                    if (packageInfo == null) {
                        meta = ProtocolMeta(model, "应用未安装")
                        result = hashMapOf("status" to false)
                    } else {
                        meta = ProtocolMeta(model, "应用已安装")
                        result = hashMapOf("status" to true)
                    }
                } else {
                    meta = ProtocolMeta(model, "包名为空")
                    result = hashMapOf("status" to false)
                }
                // Every branch above assigns meta and result, so these non-null assertions hold.
                postMessageToJs(WebViewResult(handlerCode, meta!!, result!!))
            }
        })
        // True is returned once parsing is requested, and the reply comes later from the callback.
        return true
    }

}
