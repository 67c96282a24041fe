/*
 * Resizes and re-encodes an image file on request from the page's script, then reports the new
 * file's path back. isEnabled parses the request into Data and launches an IO coroutine in the web
 * view's scope. That coroutine reads the source bounds, derives a target size that keeps the
 * aspect ratio, loads a bitmap through Glide at that size and compresses it into a path from
 * WebViewMediaFileManager. It then posts a WebViewResult with code 0, 404 or 500. Data's width and
 * height getters turn non-positive values into Int.MIN_VALUE, which the ratio step reads as "not
 * set".
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import java.io.File
import java.io.FileOutputStream
import kotlin.io.extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ioutils.StreamCloser

/**
 * 压缩图片
 */
class CompressImageProtocol(
        activity: Activity?,
        view: CommonWebView?,
        uri: Uri?
) : ScriptHandler(activity, view, uri) {

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        // In basic mode no image is touched: the script gets code 401001, and the call still
        // counts as handled because true is returned.
        if (CommonWebView.basicMode) {
            postMessageToJs(WebViewResult(handlerId, ProtocolMeta(code = 401001, message = "Disagree Privacy Policy")))
            return true
        }
        getParams2(true, object : ModelCallback<Data>(Data::class.java) {
            override fun onModelParsed(model: Data) {
                val webView = webView ?: return
                // Decoding, scaling and file writing run off the main thread on Dispatchers.IO,
                // and every outcome, including failures, is posted from this coroutine.
                webView.viewScope.launch(Dispatchers.IO) {
                    // Stays png for png and webp sources and switches to jpg for any other
                    // extension.
                    var suffix = "png"
                    try {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        // Only bounds are decoded here, so no pixel memory is allocated; outWidth
                        // and outHeight carry the source size.
                        BitmapFactory.decodeFile(model.src, options)
                        //原始大小
                        val oWidth = options.outWidth
                        val oHeight = options.outHeight
  /* 1.	设置 ( width 为原图的宽度/ width , height为原图高度*设置の宽度/原图的宽度 )
   *入参宽 = 0，入参高 = 0
   *入参宽 = 宽，入参高 = 0
   *入参宽 = 0，入参高 = 高
   *入参宽 = 宽，入参高 = 高
   * 2. 宽度设置，高度不设置
   * 3. 宽度不设置，高度设置
   * 4. 宽高都设置。
  */
                        val widthRatio = if (model.width != Int.MIN_VALUE) {  //加入width
                            (oWidth + 0f) / model.width
                        } else 0f
                        // A ratio of 0 means that side was not requested, and a ratio above 1
                        // means the source is larger than requested; e.g. a 4000 px wide source
                        // with width 1000 gives widthRatio 4.0.
                        val heigthRatio = if (model.height != Int.MIN_VALUE) {  //加入height
                            (oHeight + 0f) / model.height
                        } else 0f
                        // The target starts at the source size and stays there when neither ratio
                        // exceeds 1, so this step never enlarges an image.
                        var rWidth = oWidth
                        var rHeight = oHeight
                        //宽高比都大于1代表图片的宽高大于设定的宽高，按较大的比缩小
                        if (widthRatio > 1 && heigthRatio > 1) {
                            // Both sides are too big, so the image shrinks by the larger ratio and
                            // both sides fit; e.g. 4000x3000 with 1000x1000 gives ratios 4.0 and
                            // 3.0, so width becomes 1000 and height 3000/4.0 = 750.
                            if (widthRatio < heigthRatio) {
                                rHeight = model.height
                                rWidth = (oWidth / heigthRatio).toInt()
                            } else {
                                rWidth = model.width
                                rHeight = (oHeight / widthRatio).toInt()
                            }
                        } else if (widthRatio <= 1 && heigthRatio > 1) {
                            // Only the height is too large, or the width was not set (ratio 0):
                            // the height is pinned to the request and the width is scaled by the
                            // same ratio.
                            rHeight = model.height
                            rWidth = (oWidth / heigthRatio).toInt()
                        } else if (heigthRatio <= 1 && widthRatio > 1) {
                            rWidth = model.width
                            rHeight = (oHeight / widthRatio).toInt()
                        }
                        // get() blocks this IO coroutine until Glide finishes, and fitCenter
                        // scales the image within rWidth x rHeight while keeping its aspect ratio.
                        val bitmap = Glide.with(webView)
                                .asBitmap()
                                .fitCenter()
                                .load(model.src)
                                .submit(rWidth, rHeight)
                                .get()
                        if (bitmap == null) {
                            postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, code = 404)))
                            return@launch
                        }
                        val format: Bitmap.CompressFormat
                        // The output format follows the source extension, compared
                        // case-sensitively: png stays PNG, webp is written as PNG under the
                        // default png suffix, and anything else becomes JPEG with a jpg suffix.
                        val imageType = File(model.src).extension
                        if (imageType == "png") {
                            suffix = imageType
                            format = Bitmap.CompressFormat.PNG
                        } else if (imageType == "webp") {
                            format = Bitmap.CompressFormat.PNG
                        } else {
                            suffix = "jpg"
                            format = Bitmap.CompressFormat.JPEG
                        }
                        val compressImagePath = WebViewMediaFileManager.generateImagePath(webView, suffix)
                        val fileOutputStream = FileOutputStream(compressImagePath)
                        // quality is passed as received (default 80); Android ignores it for PNG
                        // because that format is lossless.
                        val result = bitmap.compress(format, model.quality, fileOutputStream)
                        // The stream is closed whether or not compress succeeded, and before the
                        // result is reported.
                        StreamCloser.closeQuietly(fileOutputStream)
                        if (result) {
                            postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, code = 0), mapOf("tempFilePath" to compressImagePath)))
                        } else {
                            postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, code = 404), emptyMap<String, Any>()))
                        }
                    } catch (e: Exception) {
                        // Any exception, such as a failed Glide load or an unreadable path, ends
                        // as code 500 with the exception text as the message.
                        postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = model, message = e.toString(), code = 500)))
                    }
                }
            }
        })
        return true
    }


    /**
     * Request parameters filled by Gson from the script call. The width and height getters map 0
     * or negative values to Int.MIN_VALUE, so callers compare against that value to detect "not
     * set".
     */
    class Data : UnProguard {
        /**
         * 图片宽度
         */
        @SerializedName("width")
        var width: Int = 0
            get() = if (field <= 0) Int.MIN_VALUE else field

        /**
         * 图片高度
         */
        @SerializedName("height")
        var height: Int = 0
            get() = if (field <= 0) Int.MIN_VALUE else field

        /**
         * 图片路径
         */
        @SerializedName("src")
        var src: String = ""

        /**
         * 图片质量
         */
        @SerializedName("quality")
        var quality: Int = 80
    }

}
