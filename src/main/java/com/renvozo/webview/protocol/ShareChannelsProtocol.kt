/*
 * Replies to the page with the web view's current share entity, or a new empty one when none is
 * set, after filling supportedChannels from the chooser helper.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import mediachooser.MediaChooserHelper

class ShareChannelsProtocol(
    activity: Activity,
    private val commonWebView: CommonWebView,
    protocolUri: Uri
) : ScriptHandler(activity, commonWebView, protocolUri) {
    override fun isBlocking(): Boolean = false

    override fun isEnabled(): Boolean {
            var shareEntity = commonWebView.shareEntity
            if (shareEntity == null) {
                // The new entity is not stored back on the web view, so the channel list travels
                // only in this reply.
                shareEntity = ShareEntity()
            }

            val chooserProtocol = MediaChooserHelper.a

            shareEntity.supportedChannels = chooserProtocol.getShareChannels()

            postMessageToJs(WebViewResult(handlerId, ProtocolMeta(), shareEntity))

            return true
        }
}
