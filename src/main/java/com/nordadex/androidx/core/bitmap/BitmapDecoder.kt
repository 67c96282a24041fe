/*
 * Decodes images from a file path, byte array, resource, stream or content URI into bitmaps
 * downsampled to fit within maxWidth by maxHeight. Each decode method makes two BitmapFactory
 * passes with one Options object. The first pass sets inJustDecodeBounds to read only the
 * dimensions, a power-of-two inSampleSize is then chosen, and the second pass decodes the pixels
 * at that sample size. The decode work runs on Dispatchers.Default through withContext, and
 * decodeUri hands its opened stream to decodeStream.
 */
package com.nordadex.androidx.core.bitmap

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapDecoder(
    val maxWidth : Int,
    val maxHeight : Int
) {

    data class SizeLimit(
        var maxWidth : Int = Int.MAX_VALUE,
        var maxHeight : Int = Int.MAX_VALUE
    )

    suspend fun decodeFile(filePath : String) : Bitmap? = withContext(Dispatchers.Default) {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        /**
         * The returned value is discarded, because this pass only fills outWidth and outHeight.
         */
        BitmapFactory.decodeFile(filePath, options)
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        var scale = 1
        /**
         * Doubles scale until both integer-divided dimensions fit, so 4000x3000 into 1000x1000
         * goes to 2 (2000x1500) and then 4 (1000x750), giving inSampleSize 4. A failed bounds pass
         * leaves outWidth and outHeight at -1, so scale stays 1.
         */
        if (outWidth > maxWidth || outHeight > maxHeight) {
            do {
                scale *= 2
            } while (outWidth / scale > maxWidth || outHeight / scale > maxHeight)
        }
        options.apply {
            inSampleSize = scale
            // This must be cleared, or the second decode would again return only bounds instead of
            // a bitmap.
            inJustDecodeBounds = false
        }
        BitmapFactory.decodeFile(filePath, options)
    }

    suspend fun decodeByteArray(byteArray: ByteArray) : Bitmap? = withContext(Dispatchers.Default){
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
        var scale = 1
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        if (outWidth > maxWidth || outHeight > maxHeight) {
            do {
                scale *= 2
            } while (outWidth / scale > maxWidth || outHeight / scale > maxHeight)
        }
        options.apply {
            inSampleSize = scale
            inJustDecodeBounds = false
        }
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    }

    suspend fun decodeResource(resources : Resources, resId : Int) : Bitmap? = withContext(Dispatchers.Default) {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(resources, resId, options)
        var scale = 1
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        if (outWidth > maxWidth || outHeight > maxHeight) {
            do {
                scale *= 2
            } while (outWidth / scale > maxWidth || outHeight / scale > maxHeight)
        }
        options.apply {
            inSampleSize = scale
            inJustDecodeBounds = false
        }
        BitmapFactory.decodeResource(resources, resId, options)
    }

    /**
     * The whole stream is read into memory before decoding, and outPadding is passed to both
     * passes.
     */
    suspend fun decodeStream(inputStream : InputStream, outPadding : Rect?) : Bitmap? = withContext(Dispatchers.Default){
        // The stream is buffered so it can be read twice: once for bounds, once for pixels
        val inputBytes = inputStream.readBytes()
        val decodeOptions = BitmapFactory.Options()
        ByteArrayInputStream(inputBytes).use { byteArrayInputStream ->
            decodeOptions.inJustDecodeBounds = true
            BitmapFactory.decodeStream(byteArrayInputStream,outPadding,decodeOptions)
            var scale = 1
            val outWidth = decodeOptions.outWidth
            val outHeight = decodeOptions.outHeight
            if (outWidth > maxWidth || outHeight > maxHeight) {
                do {
                    scale *= 2
                } while (outWidth / scale > maxWidth || outHeight / scale > maxHeight)
            }
            // These options are set inside the first use block and reused by the second pass over
            // a fresh stream of the same bytes.
            decodeOptions.inSampleSize = scale
            decodeOptions.inJustDecodeBounds = false
        }
        ByteArrayInputStream(inputBytes).use { byteArrayInputStream ->
            BitmapFactory.decodeStream(byteArrayInputStream,outPadding,decodeOptions)
        }
    }
    
    suspend fun decodeUri(uri : Uri,contentResolver: ContentResolver) : Bitmap? {
        // Returns null without decoding when the resolver yields no stream, and use closes the raw
        // stream after decodeStream has read all of it.
        val rawStream = contentResolver.openInputStream(uri) ?: return null
        return rawStream.use {
            decodeStream(it, null)
        }
    }
}
