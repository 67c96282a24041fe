/*
 * Bundles the media handling behind a web view bridge: a video metadata reader, an uploader and an
 * event tracker that reject every call, and a chooser that puts gallery and camera intents behind
 * runtime permission requests. Each chooser entry point builds a permission list from the device
 * SDK level, and for gallery picks also from the web view's target SDK. It then wraps the caller's
 * callback with the needed intent or params in a permission callback and hands both to
 * MTCommandScriptListener.requestPermissions, which decides what runs next. Sharing, media and
 * upload calls throw ProtocolException with code 403.
 */
package mediachooser

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.ChooseImageCallback
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.protocol.ChooseImageUriCallback
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.protocol.video.VideoInfo
import com.renvozo.webview.utils.WebViewUtils
import okhttp3.Interceptor
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaChooserHelper {

    class ChooserPlaceholder {}

    class VideoInfoExtractor {
        /**
         * Builds a VideoInfo from the file's byte length, its path and a cached image from
         * WebViewUtils, then fills the rest from the retriever's metadata. The finally block
         * releases the retriever even when setDataSource or a number parse throws, and the
         * exception still reaches the caller.
         */
        fun extractVideoInfo(webView: CommonWebView, videoPath: String): VideoInfo {
            val mmr = MediaMetadataRetriever()
            try {
                val videoInfo = VideoInfo(File(videoPath).length(), videoPath, WebViewUtils.cacheImageFromPath(webView, videoPath))
                mmr.setDataSource(videoPath)
                val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                videoInfo.setWidth(width?.toDouble()?.toInt() ?: 0)
                val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                videoInfo.setHeight(height?.toDouble()?.toInt() ?: 0)
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Falls back to 1 ms so the frame rate division below never divides by zero
                val durationMs = duration?.toDouble()?.toInt() ?: 1
                // Duration is stored in seconds, so "2500" ms becomes 2.5.
                videoInfo.setDuration(durationMs / 1000.0)
                // The retriever returns strings and the fallback -1 is an Int, so the value is
                // typed Any; the fallback never matches a string branch and maps to "up".
                val rotation: Any = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: -1
                WebViewUtils.logVerbose("getVideoInfo", "orientation $rotation")
                videoInfo.setOrientation(when (rotation) {
                    "90" -> "right"
                    "180" -> "down"
                    "270" -> "left"
                    else -> "up"
                })
                // The type is the text after the last dot of the file name, and empty when the
                // name has none.
                videoInfo.setType(File(videoPath).extension)
                val bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                videoInfo.setBitrate(bitrate?.toDouble()?.toLong() ?: 0L)
                val sdkVersion = Build.VERSION.SDK_INT
                val cf = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                if (cf != null && cf.isNotEmpty()) {
                    // A non-numeric capture frame rate string makes toFloat throw.
                    videoInfo.setFps(cf.toFloat());
                }
                // A frame rate counts as unread when no capture rate was set or it parsed to 0.
                val fpsUnread = videoInfo.getFps() == null || videoInfo.getFps() == 0f
                // The frame-count key is only available from API 28 (P), so older devices fall
                // back to a fixed 30 fps.
                if (fpsUnread && sdkVersion < Build.VERSION_CODES.P) {
                    videoInfo.setFps(30f);
                } else if (fpsUnread) {
                    val frameCount = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                    if (frameCount != null && frameCount.isNotEmpty()) {
                        // Average fps is frames per millisecond scaled to seconds, for example 300
                        // frames over 10000 ms gives 30 fps.
                        videoInfo.setFps(frameCount.toInt() * 1000f / durationMs)
                    } else {
                        videoInfo.setFps(30f);
                    }
                }
                return videoInfo;
            } finally {
                mmr.release()
            }
        }
    }

    /**
     * Upload attempts throw at once, so the progress callback is never invoked.
     */
    class UnsupportedFileUploader {
        fun upload(
            appKey: String,
            filePath: String,
            type: String,
            extension: String,
            callback: (Int, Long, Int, String?) -> Unit,
        ) {
            throw ProtocolException(403, "not support")
        }

        /** Stops the upload of filePath; upload() never starts one here, so there is none to stop. */
        fun cancel(appKey: String, filePath: String) {
        }
    }

    @JvmField
    val c = VideoInfoExtractor()

    @JvmField
    val d = UnsupportedFileUploader()

    /**
     * Declared var, so another tracker can be assigned in place of this one, which throws on every
     * report.
     */
    @JvmField
    var b: EventTracker2 = object : EventTracker2 {
        override fun reportPopupAction(type: Int, eventId: String, eventParams: Map<String, String>?) {
            throw ProtocolException(403, "not support")
        }
    }

    /**
     * Declared var, so the whole chooser can be swapped out.
     */
    @JvmField
    var a: VideoChooser = object : VideoChooser {

        // Picks images from the gallery once the storage/media permission is handled
        override fun chooseImage(
            activity: FragmentActivity,
            webView: CommonWebView,
            imageParams: ChooseImageParams,
            block: ChooseImageCallback,
        ) {
            val intent = Intent("android.intent.action.GET_CONTENT")
            intent.setType("image/*")
            // Multiple selection is requested only when maxCount is above 1, so a max of 1 gives a
            // single pick.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", imageParams.getMaxCount() > 1)
            // READ_MEDIA_IMAGES is requested only when both the web view's target SDK and the
            // device are at 33 or above; in every other case the legacy storage permission is
            // asked for.
            val permissions = if (webView.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33)
                webView.buildPermissionRequests(arrayOf("android.permission.READ_MEDIA_IMAGES"))
            else
                webView.buildPermissionRequests(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            // The intent is not launched here; it travels with the block and activity inside the
            // permission callback.
            val callback = IntentPermissionCallback(block, intent, activity)
            MTCommandScriptListener.requestPermissions(activity, permissions, callback)
        }

        override fun chooseCameraImage(
            activity: FragmentActivity,
            commonWebView: CommonWebView,
            chooseImageParams: ChooseImageParams,
            block: ChooseImageUriCallback,
        ) {
            // The callback receives this chooser itself along with the web view, params and block.
            val callback = ImageCapturePermissionCallback(activity, this, commonWebView, chooseImageParams, block)
            // From API 29 only the camera permission is requested; on 28 and below storage write
            // access is added.
            val permissions = if (Build.VERSION.SDK_INT > 28)
                commonWebView.buildPermissionRequests(arrayOf("android.permission.CAMERA"))
            else
                commonWebView.buildPermissionRequests(arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"))
            MTCommandScriptListener.requestPermissions(activity, permissions, callback)
        }

        override fun chooseVideo(
            activity: FragmentActivity,
            webView: CommonWebView,
            chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
            block: (Intent?, List<Uri>?) -> Unit,
        ) {
            // Same rule as image picking, with READ_MEDIA_VIDEO as the newer permission.
            val permissions = if (webView.targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33)
                webView.buildPermissionRequests(arrayOf("android.permission.READ_MEDIA_VIDEO"))
            else
                webView.buildPermissionRequests(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            // The video params and block go with the activity into the permission callback, which
            // owns everything after the request.
            val callback = VideoChooserPermissionCallback(chooseVideoParams, block, activity)
            MTCommandScriptListener.requestPermissions(activity, permissions, callback)
        }

        override fun chooseMedia(
            activity: FragmentActivity,
            commonWebView: CommonWebView,
            mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
            block: (Intent?, Intent?) -> Unit,
        ) {
            // Mixed media picking is rejected with 403.
            throw ProtocolException(403, "not support")
        }

        // Returning null means no extra values are supplied.
        override fun getExtras(): HashMap<String, Any>? {
            return null
        }

        override fun getProtocolName(): String {
            TODO("Not yet implemented")
        }

        override fun isGmsIntent(intent: Intent): Boolean {
            // Compares the intent's explicit package, so an intent with no package set returns
            // false.
            return "com.google.android.gms" == intent.getPackage()
        }

        override fun chooseMediaFromGallery(
            activity: FragmentActivity,
            commonWebView: CommonWebView,
            mediaChooserParams: ChooseMediaProtocol.MediaChooserParams,
            block: (Intent?, Intent?) -> Unit,
        ) {
            // Gallery media picking is rejected the same way as chooseMedia.
            throw ProtocolException(403, "not support")
        }

        // Relative DCIM path for a new recorded video
        override fun createVideoPath(context: Context, url: String?, mimeType: String): String {
            // The pattern uses underscores only, so the time stamp adds no path separators to the
            // file name; two calls in the same second give the same name.
            val format: DateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
            // MimeTypeMap maps "video/mp4" to "mp4"; an unknown type falls back to mp4 as well.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "mp4"
            val fileName = "MT_" + format.format(Date()) + "." + extension
            val separator = File.separator
            // The result is relative, in the form DCIM/<app name>/MT_<timestamp>.<ext>, not an
            // absolute file path; the album folder is named after the app.
            return Environment.DIRECTORY_DCIM + separator + WebViewUtils.getAppName(context) + separator + fileName
        }

        override fun getShareChannels(): List<ShareChannel> {
            // No share channels are offered.
            return emptyList()
        }

        override fun captureVideo(
            activity: FragmentActivity,
            webView: CommonWebView,
            chooseVideoParams: ChooseVideoProtocol.VideoChooserParams,
            block: (Intent?, String?, Uri?) -> Unit,
        ) {
            // Same camera permission split as chooseCameraImage.
            val permissions = if (Build.VERSION.SDK_INT > 28)
                webView.buildPermissionRequests(arrayOf("android.permission.CAMERA"))
            else
                webView.buildPermissionRequests(arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"))
            // The callback gets this chooser and the web view in addition to the block and params.
            val callback = VideoCapturePermissionCallback(activity, block, chooseVideoParams, this, webView)
            MTCommandScriptListener.requestPermissions(activity, permissions, callback)
        }

        override fun shareToChannel(
            activity: FragmentActivity,
            shareEntity: ShareEntity,
            channel: ShareChannel,
            block: (Boolean) -> Unit,
        ) {
            // Single-channel sharing is rejected with 403.
            throw ProtocolException(403, "not support")
        }

        override fun getInterceptors(): List<Interceptor> {
            TODO("Not yet implemented")
        }

        override fun shareToChannels(
            activity: FragmentActivity,
            shareEntity: ShareEntity,
            system: Boolean,
            channels: ArrayList<*>,
            block: Function1<*, *>,
        ) {
            // Multi-channel sharing is rejected with 403.
            throw ProtocolException(403, "not support")
        }

        // Relative DCIM path for a new camera photo
        override fun createImagePath(context: Context, url: String?, mimeType: String): String {
            val format: DateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
            // For example "image/png" gives "png", and an unknown type falls back to jpg.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
            val fileName = "IMG_" + format.format(Date()) + "." + extension
            val separator = File.separator
            return Environment.DIRECTORY_DCIM + separator + WebViewUtils.getAppName(context) + separator + fileName
        }

        override fun isAvailable(): Boolean {
            // Reports the chooser as unavailable no matter how the other methods behave.
            return false
        }
    }

}
