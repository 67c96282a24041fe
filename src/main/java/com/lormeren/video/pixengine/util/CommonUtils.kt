/*
 * Loads images for the engine. getImageBitmapByUri decodes a URI bounded to 1920 pixels a side,
 * optionally converts it to a bitmap config, and applies the EXIF rotation. getImageByteArrayByUrl
 * fetches an image through Glide and returns it as JPEG bytes.
 */
package com.lormeren.video.pixengine.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.content.Context
import appcontext.AppContext
import com.lormeren.video.utils.ExifUtils
import com.bumptech.glide.Glide
import com.nordadex.androidx.core.bitmap.BitmapDecoder
import java.io.ByteArrayOutputStream

object CommonUtils {

    /**
     * [uri] 图片地址
     * [context] context
     * [config] 最终希望得到的bitmap配置
     **/
    suspend fun getImageBitmapByUri(uri: Uri, context: Context, config: Bitmap.Config?): Bitmap? {
        return try {
            val contentResolver = context.contentResolver
            val sizeLimit = BitmapDecoder.SizeLimit()
            sizeLimit.maxWidth = 1920
            sizeLimit.maxHeight = 1920
            var bitmap = BitmapDecoder(1920, 1920).decodeUri(uri, contentResolver!!)
            // With a config, the decoded bitmap is copied as a mutable bitmap and the decoded one
            // is recycled. Without one, the decoder's config stays.
            if (bitmap != null && config != null) {
                val copy = bitmap.copy(config, true)
                bitmap.recycle()
                bitmap = copy
            }
            val exifOrientation = ExifUtils.getExifOrientation(uri)
            // Orientation is in degrees. For example, 90 rotates the bitmap a quarter turn with
            // filtering, while 0 returns it as decoded.
            if (exifOrientation != 0 && bitmap != null) {
                val m = Matrix()
                m.postRotate(exifOrientation.toFloat())
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            } else {
                bitmap
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getImageByteArrayByUrl(): ByteArray {
        val bitmap: Bitmap? = try {
            val imgUrl: String? = null
            val cropDrawable = Glide.with(AppContext.application)
                .load(imgUrl)
                .submit(0, 0).get()
            (cropDrawable as BitmapDrawable).bitmap
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // When no bitmap was loaded, nothing is compressed and an empty array is returned.
        val pos = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, pos)
        return pos.toByteArray()
    }
}
