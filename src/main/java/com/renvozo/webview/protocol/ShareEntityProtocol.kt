/*
 * Parses the page's share request into a ShareEntity. It stores the entity on the web view only
 * when it carries the content its type needs, then echoes the parsed entity back as the result
 * params.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard

class ShareEntityProtocol(activity: Activity?, view: CommonWebView, uri: Uri) :
    ScriptHandler(activity, view, uri) {
    override fun isBlocking(): Boolean = false

    override fun isEnabled(): Boolean {
            getParams2(true, object : ModelCallback<UnProguard>(ShareEntity::class.java) {
                override fun onModelParsed(model: UnProguard) {
                    val shareEntity = model as ShareEntity
                    // If the web view is gone, the callback returns without posting any reply.
                    val webView = webView ?: return
                    // An image share needs at least one image and an H5 share needs a non-empty
                    // link. Otherwise, or for any other type, the stored entity is cleared to
                    // null.
                    if (shareEntity.isShareImage()) {
                        if (shareEntity.images.isEmpty()) {
                            webView.shareEntity = null
                        } else {
                            webView.shareEntity = shareEntity
                        }
                    } else if (shareEntity.isShareH5()) {
                        if (shareEntity.link.isEmpty()) {
                            webView.shareEntity = null
                        } else {
                            webView.shareEntity = shareEntity
                        }
                    } else {
                        webView.shareEntity = null
                    }
                    // The reply carries the parsed entity even when it was not stored.
                    postMessageToJs(
                        WebViewResult(
                            handlerId,
                            ProtocolMeta(params = shareEntity)
                        )
                    )
                }
            })
            return true
        }

}
