/*
 * Wraps a VideoChooser so that web view bridge requests reach the wrapped chooser with their
 * arguments and callbacks unchanged. These requests cover sharing, picking or capturing media,
 * building file paths and supplying interceptors. Only getExtras builds a new map: it copies the
 * wrapped extras first and writes the gid last, so that gid replaces any gid key the wrapped
 * chooser supplied. No state is kept apart from the delegate reference.
 */
package com.lormeren.video.business.subscription

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.protocol.ChooseImageCallback
import com.renvozo.webview.protocol.ChooseImageUriCallback
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import java.util.HashMap
import mediachooser.VideoChooser
import okhttp3.Interceptor

/**
 * Forwards every VideoChooser call unchanged to the wrapped instance. The one exception is
 * getExtras, which adds the subscription gid. MtsubEntry.init installs this around the current
 * MediaChooserHelper.a.
 */
class WebViewBridgeDelegate(val delegate: VideoChooser) : VideoChooser {
    override fun isAvailable(): Boolean = delegate.isAvailable()

    @Throws(ProtocolException::class)
    override fun shareToChannel(
        activity: FragmentActivity,
        shareEntity: ShareEntity,
        channel: ShareChannel,
        block: (Boolean) -> Unit
    ) {
        delegate.shareToChannel(activity, shareEntity, channel, block)
    }

    /**
     * The callback is handed over as is, so results come straight from the wrapped chooser.
     */
    override fun chooseVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent?, List<Uri>?) -> Unit
    ) {
        delegate.chooseVideo(activity, webView, chooseVideoParams, block)
    }

    @Throws(ProtocolException::class)
    override fun chooseMedia(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent?, Intent?) -> Unit
    ) {
        delegate.chooseMedia(activity, commonWebView, mediaChooserParams, block)
    }

    override fun chooseImage(
        activity: FragmentActivity,
        webView: CommonWebView,
        imageParams: ChooseImageParams,
        block: ChooseImageCallback
    ) {
        delegate.chooseImage(activity, webView, imageParams, block)
    }

    override fun captureVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent?, String?, Uri?) -> Unit
    ) {
        delegate.captureVideo(activity, webView, chooseVideoParams, block)
    }

    override fun chooseCameraImage(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        chooseImageParams: ChooseImageParams,
        block: ChooseImageUriCallback
    ) {
        delegate.chooseCameraImage(activity, commonWebView, chooseImageParams, block)
    }

    @Throws(ProtocolException::class)
    override fun chooseMediaFromGallery(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent?, Intent?) -> Unit
    ) {
        delegate.chooseMediaFromGallery(activity, commonWebView, mediaChooserParams, block)
    }

    override fun isGmsIntent(intent: Intent): Boolean = delegate.isGmsIntent(intent)

    override fun getInterceptors(): List<Interceptor> = delegate.getInterceptors()

    /**
     * The share channels come straight from the wrapped chooser, and none are added here.
     */
    override fun getShareChannels(): List<ShareChannel> {
        return delegate.getShareChannels()
    }

    /**
     * Always returns a new map, even when the wrapped extras are null; for example, wrapped {a=1}
     * plus gid g gives {a=1, gid=g}.
     */
    override fun getExtras(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        // Because the entries are copied into a new map, the wrapped chooser's map is not modified
        // here.
        delegate.getExtras()?.let { params.putAll(it) }
        // If withGid does not run its block, the result holds only the copied extras, or nothing
        // at all.
        SubscriptionGidManager.withGid {
            params["gid"] = it
        }
        return params
    }

    override fun getProtocolName(): String {
        return delegate.getProtocolName()
    }

    /**
     * channels and block are star-projected, so they pass through without any type checks here.
     */
    @Throws(ProtocolException::class)
    override fun shareToChannels(
        activity: FragmentActivity,
        shareEntity: com.renvozo.webview.protocol.ShareEntity,
        fadeIn: Boolean,
        channels: java.util.ArrayList<*>,
        block: Function1<*, *>
    ) {
        delegate.shareToChannels(activity, shareEntity, fadeIn, channels, block)
    }

    /**
     * The nullable uriStr is passed straight through, so what happens on null is decided by the
     * wrapped chooser.
     */
    override fun createVideoPath(
        context: Context,
        uriStr: String?,
        mimeType: String
    ): String {
        return delegate.createVideoPath(context, uriStr, mimeType)
    }

    /**
     * Image paths use the same pass-through as createVideoPath.
     */
    override fun createImagePath(
        context: Context,
        uriStr: String?,
        mimeType: String
    ): String {
        return delegate.createImagePath(context, uriStr, mimeType)
    }
}
