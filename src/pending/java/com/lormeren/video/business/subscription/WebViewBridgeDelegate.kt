package com.lormeren.video.business.subscription

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.protocol.b_2
import com.renvozo.webview.protocol.d_2
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import java.util.HashMap
import mediachooser.VideoChooser
import okhttp3.Interceptor

/**
 * Forwards every VideoChooser call unchanged to the wrapped instance. The one exception is
 * collectParams, which adds the subscription gid. MtsubEntry.init installs this around the current
 * MediaChooserHelper.videoChooser.
 */
class WebViewBridgeDelegate(val delegate: VideoChooser) : VideoChooser {
    override fun isAvailable(): Boolean = delegate.isAvailable()

    @Throws(ProtocolException::class)
    override fun share(
        activity: FragmentActivity,
        shareEntity: ShareEntity,
        channel: ShareChannel,
        block: (Boolean) -> Unit
    ) {
        delegate.share(activity, shareEntity, channel, block)
    }

    override fun chooseVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent, List<Uri>) -> Unit
    ) {
        delegate.chooseVideo(activity, webView, chooseVideoParams, block)
    }

    @Throws(ProtocolException::class)
    override fun chooseMedia(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent, Intent) -> Unit
    ) {
        delegate.chooseMedia(activity, commonWebView, mediaChooserParams, block)
    }

    override fun chooseImage(
        activity: FragmentActivity,
        webView: CommonWebView,
        imageParams: ChooseImageParams,
        block: b_2
    ) {
        delegate.chooseImage(activity, webView, imageParams, block)
    }

    override fun chooseVideoWithUri(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent, String, Uri) -> Unit
    ) {
        delegate.chooseVideoWithUri(activity, webView, chooseVideoParams, block)
    }

    override fun chooseImageLegacy(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        chooseImageParams: ChooseImageParams,
        block: d_2
    ) {
        delegate.chooseImageLegacy(activity, commonWebView, chooseImageParams, block)
    }

    @Throws(ProtocolException::class)
    override fun chooseMediaLegacy(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent, Intent) -> Unit
    ) {
        delegate.chooseMediaLegacy(activity, commonWebView, mediaChooserParams, block)
    }

    override fun canHandleIntent(intent: Intent): Boolean = delegate.canHandleIntent(intent)

    override fun getInterceptors(): List<Interceptor> = delegate.getInterceptors()

    override fun getShareChannels(): List<ShareChannel> {
        return delegate.getShareChannels()
    }

    /**
     * Copies into a fresh map, so the delegate's own map is not written to. If the delegate
     * returns null, the result holds only what withGid adds, or is empty.
     */
    override fun collectParams(): HashMap<String?, Any?> {
        val params = HashMap<String?, Any?>()
        delegate.collectParams()?.let { params.putAll(it) }
        // This is written after putAll, so the gid replaces any "gid" entry that came from the
        // delegate.
        SubscriptionGidManager.withGid {
            params["gid"] = it
        }
        return params
    }

    override fun getSessionToken(): String {
        return delegate.getSessionToken()
    }

    @Throws(ProtocolException::class)
    override fun shareToChannels(
        activity: FragmentActivity,
        shareEntity: com.renvozo.webview.protocol.ShareEntity,
        fadeIn: Boolean,
        channels: java.util.ArrayList<ShareChannel?>,
        block: kotlin.jvm.functions.Function1<String?, Unit?>
    ) {
        delegate.shareToChannels(activity, shareEntity, fadeIn, channels, block)
    }

    override fun resolveFileName(
        context: Context,
        uriStr: String?,
        mimeType: String
    ): String {
        return delegate.resolveFileName(context, uriStr, mimeType)
    }

    override fun resolveFilePath(
        context: Context,
        uriStr: String?,
        mimeType: String
    ): String {
        return delegate.resolveFilePath(context, uriStr, mimeType)
    }
}
