/*
 * Reads the pixel size and orientation of a local image named by the page script's "src" parameter
 * and posts them back to the page. In basic mode it replies with an error and stops there.
 * Otherwise the parsed `Data` goes to `openImageStream`, and the stream is read with
 * `ExifInterface`. When EXIF gives no width, a second stream is opened and BitmapFactory decodes
 * only the image bounds. Whatever is found is put in a map with the keys width, height and
 * orientation, which is sent back together with the original parameters.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import java.io.FileInputStream
import java.io.InputStream
import ioutils.StreamCloser

/**
 * 获取图片信息
 */
class ImageInfoProtocol(activity: Activity, webView: CommonWebView?, protocol: Uri) : ScriptHandler(activity, webView, protocol) {

    /**
     * Parameter model: `src` holds either a content URI string or a plain file path.
     */
    class Data : UnProguard {
        @SerializedName("src")
        var src: String = ""
    }

    companion object {
        /**
         * A `src` that begins with "content" is opened through the ContentResolver, and anything
         * else is opened as a file path. Any exception gives null, so the caller reports no size
         * at all and never sees the failure.
         */
        fun openImageStream(protocol: ImageInfoProtocol, activity: Activity, data: Data): InputStream? {
            return if (data.src.startsWith("content")) {
                try {
                    activity.contentResolver.openInputStream(Uri.parse(data.src))
                } catch (e: Exception) {
                    null
                }
            } else {
                try {
                    FileInputStream(data.src)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        // In basic mode the image is never opened: an error result is posted, and the method still
        // returns true so the request counts as handled.
        if (CommonWebView.basicMode) {
            val errorResult = WebViewResult(handlerId, ProtocolMeta(
                message = "Disagree Privacy Policy", code = 401001))
            postMessageToJs(errorResult)
            return true
        }

        getParams2(true, object : ModelCallback<UnProguard>(Data::class.java) {
            override fun onModelParsed(model: UnProguard) {
                val data = model as Data
                // If the activity is gone, nothing is posted to the page.
                val activity = activity ?: return

                val inputStream = openImageStream(this@ImageInfoProtocol, activity, data)
                val resultMap = HashMap<String, Any>()

                // A null stream leaves `resultMap` empty, but a result with the echoed parameters
                // is still posted below.
                if (inputStream != null) {
                    val exifInterface = ExifInterface(inputStream)
                    val originWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                    val originHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)

                    // 0 is the default passed to `getAttributeInt` for a missing tag, so a width
                    // of 0 is the signal to fall back to bitmap bounds decoding.
                    if (originWidth != 0) {
                        resultMap["width"] = originWidth
                        resultMap["height"] = originHeight

                        // A missing orientation tag returns the default 0, which matches no branch
                        // and so gives "up", the same as ORIENTATION_NORMAL.
                        when(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                            ExifInterface.ORIENTATION_NORMAL -> resultMap["orientation"] = "up"
                            ExifInterface.ORIENTATION_ROTATE_90 -> resultMap["orientation"] = "right"
                            ExifInterface.ORIENTATION_ROTATE_180 -> resultMap["orientation"] = "down"
                            ExifInterface.ORIENTATION_ROTATE_270 -> resultMap["orientation"] = "left"
                            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> resultMap["orientation"] = "up-mirrored"
                            ExifInterface.ORIENTATION_FLIP_VERTICAL -> resultMap["orientation"] = "down-mirrored"
                            ExifInterface.ORIENTATION_TRANSPOSE -> resultMap["orientation"] = "left-mirrored"
                            ExifInterface.ORIENTATION_TRANSVERSE -> resultMap["orientation"] = "right-mirrored"
                            else -> resultMap["orientation"] = "up"
                        }
                    } else {
                        // EXIF has no size here, so decode the image bounds instead.
                        resultMap["orientation"] = "up"

                        val options = BitmapFactory.Options()
                        // With inJustDecodeBounds set, only outWidth and outHeight are filled and
                        // no pixels are allocated. If decoding fails, the platform leaves them at
                        // -1, and that is what gets reported.
                        options.inJustDecodeBounds = true
                        // A fresh stream is needed because ExifInterface has already read through
                        // the first one.
                        val boundsStream = openImageStream(this@ImageInfoProtocol, activity, data)
                        BitmapFactory.decodeStream(boundsStream, null, options)
                        resultMap["width"] = options.outWidth
                        resultMap["height"] = options.outHeight
                        StreamCloser.closeQuietly(boundsStream)
                    }
                }
                // The first stream is closed on every path, including the EXIF branch, after both
                // reads are done.
                StreamCloser.closeQuietly(inputStream)

                postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = data), resultMap))
            }
        })
        return true
    }

}
