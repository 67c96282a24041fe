/*
 * Lets a web page ask the app for images from the camera, the album or both, and returns the
 * chosen images to the page as local file paths. isEnabled parses the request and either posts an
 * error at once or starts a chooser. The chosen images come back through onResult, which gathers
 * URIs from several intent shapes. It then compresses or copies each one into a temp file on a
 * background dispatcher and replies through sendResult. requestData is set in isEnabled and read
 * by onResult and sendResult, so a result must only arrive after a request has been parsed.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.fragment.ActionDialogFragment
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.FileUtils2
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.WebViewUtils
import com.renvozo.webview.utils.UriUtils
import com.lormeren.video.analytics.MediaUtils
import mediachooser.MediaChooserHelper
import ioutils.StreamCloser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Acts as the script handler and as the activity-result callback, so a single instance carries a
 * request from the parsed parameters through to the reply.
 */
internal class ChooseImageProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    url: Uri?
) : ScriptHandler(activity, webView, url), ActivityResultFragment.ActivityResultCallback {

    /**
     * Last fallback URI in onResult, used when the result intent carries no image, and reset to
     * null after every result.
     */
    @JvmField var cameraUri: Uri? = null
    /**
     * Read by onResult and sendResult; reading it before the parse callback has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestData: ChooseImageParams

    override fun isBlocking(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        // In basic mode the page gets error 401001 right away and no chooser opens; returning true
        // still marks the request as handled.
        if (CommonWebView.basicMode) {
            val resultString = WebViewResult(
                handlerId, ProtocolMeta(
                    code = 401001, message = "Disagree Privacy Policy"
                )
            )
            postMessageToJs(resultString)
            return true
        }
        // The callback does all of the choosing, and isEnabled returns true whatever the parse
        // outcome.
        getParams2(true, object : ScriptHandler.ModelCallback<UnProguard>(ChooseImageParams::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val requestData = model as ChooseImageParams
                val activity = activity2
                // If the activity is not a FragmentActivity, or the webview is gone, nothing opens
                // and nothing is posted to the page.
                if (activity is FragmentActivity) {
                    // Stored before any chooser opens, because the result path reads the limits
                    // and sizeType from it.
                    this@ChooseImageProtocol.requestData = requestData
                    val webView = getWebView() ?: return
                    if (requestData.sourceType.contains("camera")
                        && requestData.sourceType.contains("album")
                    ) {
                        // 同时具备 相册 和 相机的时候，弹出自定义列表项目
                        val fragment = ActionDialogFragment()
                        // The listener gets the protocol, activity, webview and dialog, so
                        // whichever source the user taps can start the matching chooser.
                        fragment.clickListener = (
                            ChooseImageClickListener(
                                this@ChooseImageProtocol, activity, webView, fragment
                            )
                        )
                        fragment.show(activity.supportFragmentManager, "ChooserFragment")
                        return
                    }
                    if (requestData.sourceType.contains("camera")) {
                        MediaChooserHelper.a.chooseCameraImage(
                            activity,
                            webView,
                            this@ChooseImageProtocol.requestData,
                            ChooseImageUriCallback(this@ChooseImageProtocol, activity)
                        )
                        return
                    }
                    // If sourceType names neither source, no chooser starts and the page gets no
                    // reply.
                    if (requestData.sourceType.contains("album")) {
                        MediaChooserHelper.a.chooseImage(
                            activity,
                            webView,
                            this@ChooseImageProtocol.requestData,
                            ChooseImageCallback(this@ChooseImageProtocol, activity)
                        )
                        return
                    }
                }
            }
        })
        return true
    }

    override fun onResult(resultCode: Int, data: Intent?) {
        // Cancel or failure replies with an empty tempFiles list and clears cameraUri.
        if (resultCode != Activity.RESULT_OK) {
            sendResult(null)
            cameraUri = null
            return
        }
        val webView = getWebView() ?: return
        val uriSet = ArrayList<Uri>()
        // A maxCount of zero or less means no limit; with maxCount 2 and three returned paths,
        // only the first two are kept.
        val maxCount = requestData.getMaxCount()
        data?.let {
            // The first source is a string list extra, where content and file strings become URIs
            // and any other string is treated as a plain file path.
            val pathArray = it.getStringArrayListExtra("image_chooser_result")
            pathArray?.forEach { path ->
                if (maxCount <= 0 || uriSet.size < maxCount) {
                    if (path.startsWith("content") || path.startsWith("file")) {
                        uriSet.add(Uri.parse(path))
                    } else {
                        uriSet.add(Uri.fromFile(File(path)))
                    }
                }
            }
        }
        // If the list extra gives nothing, clipData items are tried first, then the single data
        // URI, skipping it if clipData already holds it.
        if (uriSet.isEmpty()) {
            data?.clipData?.let {
                for (i in 0 until it.itemCount) {
                    if (maxCount <= 0 || uriSet.size < maxCount) {
                        uriSet.add(it.getItemAt(i).uri)
                    }
                }
            }
            data?.data?.let {
                if (!uriSet.contains(it)) {
                    uriSet.add(it)
                }
            }
        }
        // A camera capture can return no URI in the intent, so the URI kept for the capture is
        // used.
        if (uriSet.isEmpty()) {
            cameraUri?.let {
                uriSet.add(it)
            }
        }
        // Cleared here so a later result cannot pick up a stale capture URI.
        cameraUri = null

        // Decoding, hashing and copying run on Dispatchers.Default in the webview's scope, and the
        // reply is posted from there.
        webView.viewScope.launch(Dispatchers.Default) {
            val results = if (requestData.sizeType == "compressed") {
                val webView2 = getWebView()
                if (webView2 == null) {
                    emptyList<ImageItem>()
                } else {
                    val contentResolver = webView2.context.contentResolver
                    val preciseResult = ArrayList<ImageItem>()
                    // The screen size is the bound that decides whether an image is large enough
                    // to shrink.
                    val maxWidth = webView2.screenDisplayMetrics.widthPixels
                    val maxHeight = webView2.screenDisplayMetrics.heightPixels
                    uriSet.forEach {
                        val webView3 = getWebView()
                        val compressedItem = if (webView3 == null) {
                            null
                        } else {
                            // PNG stays PNG, WebP is re-encoded as PNG with a png extension, and
                            // every other type becomes JPEG with a jpg extension.
                            var extension = resolveFileExtension(contentResolver, it)
                            val compressFormat: Bitmap.CompressFormat
                            if ("png" == extension) {
                                compressFormat = Bitmap.CompressFormat.PNG
                            } else if ("webp" == extension) {
                                compressFormat = Bitmap.CompressFormat.PNG
                                extension = "png"
                            } else {
                                compressFormat = Bitmap.CompressFormat.JPEG
                                extension = "jpg"
                            }
                            // The content hash serves as the item id and as part of the file name;
                            // a null hash skips compression and falls back to copying.
                            val md5 = FileUtils2.fileMd5(contentResolver, it)
                            if (md5 == null) {
                                null
                            } else {
                                // The name includes the webview's hashCode, and if the registered
                                // temp file already exists it is returned without re-encoding.
                                val dstFile = md5 + "_compress" + webView3.hashCode() + "." + extension
                                val file = WebViewMediaFileManager.registerTempFile(webView3, dstFile)
                                if (MediaUtils.fileExists(file)) {
                                    ImageItem(md5, file, File(file).length())
                                } else {
                                    try {
                                        val options = BitmapFactory.Options()
                                        // Only the dimensions are read here; no pixels are
                                        // decoded.
                                        options.inJustDecodeBounds = true
                                        contentResolver.openInputStream(it).use { inputStream ->
                                            BitmapFactory.decodeStream(inputStream, null, options)
                                            val widthRatio = options.outWidth.toFloat() / maxWidth
                                            val heightRatio = options.outHeight.toFloat() / maxHeight
                                            // If either side is smaller than the screen, nothing
                                            // is compressed: a 1000x3000 image on a 1080x2340
                                            // screen gives widthRatio about 0.93, so it is copied
                                            // unchanged.
                                            if (widthRatio < 1f || heightRatio < 1f) {
                                                // 原始图太小，不需要压缩
                                                null
                                            } else {
                                                // 按照比例缩放, 让最短边满足大小
                                                val expectWidth: Int
                                                val expectHeight: Int
                                                // Scales by the smaller ratio so the shorter
                                                // relative side matches the screen: 4320x4680 on
                                                // 1080x2340 gives ratios 4 and 2, so the target is
                                                // 2160x2340.
                                                if (widthRatio > heightRatio) {
                                                    expectWidth = (options.outWidth / heightRatio).toInt()
                                                    expectHeight = maxHeight
                                                } else {
                                                    expectWidth = maxWidth
                                                    expectHeight = (options.outHeight / widthRatio).toInt()
                                                }
                                                // get() blocks this background thread until Glide
                                                // has decoded the image, fitted inside the target by
                                                // centerInside.
                                                val bitmap = Glide.with(webView3)
                                                    .asBitmap()
                                                    .centerInside()
                                                    .load(it)
                                                    .submit(expectWidth, expectHeight)
                                                    .get()
                                                if (bitmap == null) {
                                                    null
                                                } else {
                                                    val os = FileOutputStream(file)
                                                    // Quality 100 keeps JPEG at maximum quality; PNG is
                                                    // lossless and ignores the quality value.
                                                    val isSuccess = bitmap.compress(compressFormat, 100, os)
                                                    StreamCloser.closeQuietly(os)
                                                    if (isSuccess) {
                                                        ImageItem(md5, file, File(file).length())
                                                    } else {
                                                        // A failed encode removes the partly written file so
                                                        // it is not later mistaken for a cached result.
                                                        File(file).delete()
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        // Any error during compression is logged and yields null,
                                        // which sends the URI down the plain copy path.
                                        WebViewUtils.logException("chooseImage", ex.toString(), ex)
                                        null
                                    }
                                }
                            }
                        }
                        // URIs that fail both compression and copying are dropped, so the reply
                        // can hold fewer items than were chosen.
                        if (compressedItem == null) {
                            copyToCache(contentResolver, it)?.let { imageItem ->
                                preciseResult.add(imageItem)
                            }
                        } else {
                            preciseResult.add(compressedItem)
                        }
                    }
                    preciseResult
                }
            } else {
                val webView2 = getWebView()
                if (webView2 == null) {
                    emptyList<ImageItem>()
                } else {
                    val contentResolver = webView2.context.contentResolver
                    val preciseResult = ArrayList<ImageItem>()
                    uriSet.forEach {
                        copyToCache(contentResolver, it)?.let { imageItem ->
                            preciseResult.add(imageItem)
                        }
                    }
                    preciseResult
                }
            }
            sendResult(results)
        }
    }

    /**
     * Returns an item for the original file when the URI resolves to an existing path. Otherwise
     * it copies the stream into a temp file. It returns null when the activity is gone, the hash
     * is null or the copy fails.
     */
    private fun copyToCache(contentResolver: ContentResolver, uri: Uri): ImageItem? {
        var result: ImageItem? = null
        val uri2 = uri
        val activity = activity2 ?: return result
        val md5 = FileUtils2.fileMd5(contentResolver, uri2) ?: return result
        val filePath = UriUtils.getFilePath(activity, uri2)
        if (filePath != null && MediaUtils.fileExists(filePath)) {
            return ImageItem(md5, filePath, File(filePath).length())
        }
        val extension = resolveFileExtension(contentResolver, uri2)
        // Unlike the compressed name, this one has no "_compress" part, so copies and compressed
        // files never share a name; a null webView puts the text "null" in the name.
        val dstFile = "$md5${webView?.hashCode()}.$extension"
        val file = WebViewMediaFileManager.registerTempFile(webView, dstFile)
        // An existing copy with the same content hash is reused without reading the stream again.
        if (MediaUtils.fileExists(file)) {
            return ImageItem(md5, file, File(file).length())
        }
        try {
            val inputStream = contentResolver.openInputStream(uri2)
            val os = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024 * 8)
                // A null stream throws here; the Throwable branch closes both streams and
                // rethrows, and the outer catch logs it and returns null.
                var len = inputStream!!.read(buffer)
                while (len != -1) {
                    os.write(buffer, 0, len)
                    len = inputStream.read(buffer)
                }
                os.flush()
            } catch (ex: IOException) {
                // 复制失败时删除不完整的文件
                StreamCloser.closeQuietly(inputStream)
                StreamCloser.closeQuietly(os)
                File(file).delete()
                return result
            } catch (ex: Throwable) {
                StreamCloser.closeQuietly(inputStream)
                StreamCloser.closeQuietly(os)
                throw ex
            }
            StreamCloser.closeQuietly(inputStream)
            StreamCloser.closeQuietly(os)
            result = ImageItem(md5, file, File(file).length())
        } catch (ex: Exception) {
            WebViewUtils.logException("chooseImage", ex.toString(), ex)
        }
        return result
    }

    fun sendResult(imageItems: List<ImageItem>?) {
        // The parsed params are echoed in the meta, and null items become an empty tempFiles list,
        // so the page always gets an array.
        val result2 = WebViewResult(
            handlerId,
            ProtocolMeta(params = requestData),
            mapOf("tempFiles" to (imageItems ?: emptyList<ImageItem>()))
        )
        postMessageToJs(result2)
    }

    /**
     * Serialized to the page as id (the content hash), path (a local file path) and size (the file
     * length in bytes).
     */
    internal data class ImageItem(
        @SerializedName("id")
        val id: String,

        @SerializedName("path")
        val path: String,

        @SerializedName("size")
        val size: Long
    )

    companion object {
        @JvmStatic
        fun resolveFileExtension(contentResolver: ContentResolver, uri: Uri): String {
            // For file URIs the extension comes from the path itself, which is empty when the name
            // has no dot.
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                return File(uri.path!!).extension
            }
            val mime = contentResolver.getType(uri)
            val mimeType2 = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
            // When the MIME map has no extension, the subtype after the slash is used if the slash
            // is not first and at least two characters follow it, for example "heic" from
            // "image/heic".
            if (mimeType2 == null && !mime.isNullOrEmpty()) {
                var index = mime.indexOf("/", 0)
                if (index > 0 && index < mime.length - 2) {
                    return mime.substring(index + 1)
                }
            }
            // Falls back to "jpg" when the type is null, empty or has no usable subtype.
            return mimeType2 ?: "jpg"
        }
    }
}
