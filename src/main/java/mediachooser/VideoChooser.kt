package mediachooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ChooseImageCallback
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.protocol.ChooseImageUriCallback
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import okhttp3.Interceptor

/**
 * What the web pages may ask the app for: picking or capturing images and videos, where captured
 * files go, and sharing. MediaChooserHelper.a is the app's default.
 */
interface VideoChooser {
    fun chooseImage(activity: FragmentActivity, webView: CommonWebView, imageParams: ChooseImageParams, block: ChooseImageCallback)

    fun chooseCameraImage(activity: FragmentActivity, commonWebView: CommonWebView, chooseImageParams: ChooseImageParams, block: ChooseImageUriCallback)

    fun chooseVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent?, List<Uri>?) -> Unit,
    )

    fun chooseMedia(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent?, Intent?) -> Unit,
    )

    fun chooseMediaFromGallery(
        activity: FragmentActivity,
        commonWebView: CommonWebView,
        mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
        block: (Intent?, Intent?) -> Unit,
    )

    fun captureVideo(
        activity: FragmentActivity,
        webView: CommonWebView,
        chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
        block: (Intent?, String?, Uri?) -> Unit,
    )

    fun getExtras(): HashMap<String, Any>?

    fun getProtocolName(): String

    fun isGmsIntent(intent: Intent): Boolean

    /** The relative DCIM path a captured video is saved to. */
    fun createVideoPath(context: Context, url: String?, mimeType: String): String

    /** The relative DCIM path a captured image is saved to. */
    fun createImagePath(context: Context, url: String?, mimeType: String): String

    fun getShareChannels(): List<ShareChannel>

    fun shareToChannel(activity: FragmentActivity, shareEntity: ShareEntity, channel: ShareChannel, block: (Boolean) -> Unit)

    fun shareToChannels(activity: FragmentActivity, shareEntity: ShareEntity, system: Boolean, channels: ArrayList<*>, block: Function1<*, *>)

    fun getInterceptors(): List<Interceptor>

    fun isAvailable(): Boolean

    /** The app id that proxied web requests are signed with: the app's package name. */
    fun appId(): String = AppContextHolder.getContext().packageName
}
