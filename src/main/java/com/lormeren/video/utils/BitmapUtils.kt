/*
 * Decodes, resizes, crops, masks, blurs and saves Android bitmaps from files, content URIs,
 * resources and streams. Where a size limit is given, decoding takes two passes: a bounds-only
 * decode fills outWidth and outHeight, computeSampleSize turns them into a power-of-two or
 * multiple-of-eight inSampleSize, and a fresh stream is decoded with it. The pixel helpers copy a
 * whole image into an IntArray, rewrite each ARGB int and write the result into a new bitmap,
 * leaving their inputs unchanged. writeEnhancedImage chains decoding, scaling and alpha transfer,
 * recycling intermediates once later steps stop reading them. The blur extension shrinks large
 * images, averages RGB in two passes and scales back.
 */
package com.lormeren.video.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import appcontext.AppContextHolder
import com.renvozo.core.types.NativeBitmap
import com.renvozo.core.util.MixingUtil
import com.nordadex.androidx.core.bitmap.BitmapDecoder
import com.nordadex.androidx.core.bitmap.compressToStream
import app.log.logWithStackTrace
import logging.LoggerProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import okhttp3.internal.closeQuietly

/**
 * Stateless helpers; every method works only on its arguments and the bitmaps it creates.
 */
object BitmapUtils {
    /**
     * 从输入流输入Bitmap，按照最大宽度和高度进行解码
     */
    fun loadBitmapFromStream(stream: InputStream?, options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Bitmap? {
        // Precondition: options must already hold outWidth and outHeight from a bounds-only decode
        // of the same image, or the sample size is computed from zero or stale sizes; -1 disables
        // the shortest-side limit so only the pixel budget counts.
        options.inSampleSize = computeSampleSize(options, -1, maxWidth * maxHeight)
        options.inJustDecodeBounds = false
        options.inPurgeable = true
        return try {
            // A decode that runs out of memory yields null instead of throwing.
            BitmapFactory.decodeStream(stream, null, options)
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /**
     * 计算合理的采样率
     */
    fun computeSampleSize(options: BitmapFactory.Options, minSideLength: Int, maxNumOfPixels: Int): Int {
        // Example: a 4000x3000 image with a 1,000,000 pixel budget gives initialSize 4, which the
        // loop keeps as 4; an initialSize of 5 becomes 8.
        var initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels)
        var roundedSize: Int
        if (initialSize <= 8) {
            roundedSize = 1
            while (roundedSize < initialSize) {
                roundedSize = roundedSize shl 1
            }
        } else {
            // Above 8 the size is rounded up to a multiple of 8, so 11 becomes (11+7)/8*8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8
        }
        return roundedSize
    }

    /**
     * Gives the smallest factor that meets the pixel budget, or the largest that still keeps the
     * shortest side at least minSideLength; -1 turns either limit off.
     */
    private fun computeInitialSampleSize(options: BitmapFactory.Options, minSideLength: Int, maxNumOfPixels: Int): Int {
        val w = options.outWidth.toDouble()
        val h = options.outHeight.toDouble()
        // Factor needed so that (w/f)*(h/f) fits the budget: 4000x3000 over 1,000,000 is sqrt(12)
        // ≈ 3.46, rounded up to 4.
        val lowerBound = if (maxNumOfPixels == -1) 1 else {
            ceil(sqrt(w * h / maxNumOfPixels)).toInt()
        }
        val upperBound = if (minSideLength == -1) 128 else {
            min(floor(w / minSideLength), floor(h / minSideLength)).toInt()
        }
        // When the two limits conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            return lowerBound
        }
        return if (maxNumOfPixels == -1 && minSideLength == -1) {
            1
        } else if (minSideLength == -1) {
            lowerBound
        } else {
            upperBound
        }
    }

    /**
     * 把生成的图片对原始图片的Alpha值再做变更
     */
    fun convertTargetAlphaToOriginal(target: Bitmap, original: Bitmap, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
        // Sizes must match exactly because both pixel arrays are read with the same stride; any
        // mismatch returns null.
        return if (target.width == original.width && target.height == original.height) {
            val width = target.width
            val height = target.height
            val pixels = IntArray(width * height)
            val orgPixels = IntArray(width * height)
            target.getPixels(pixels, 0, width, 0, 0, width, height)
            original.getPixels(orgPixels, 0, width, 0, 0, width, height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val index = y * width + x
                    val orgColor = orgPixels[index]
                    // -0x1000000 is 0xFF000000, so only the alpha byte of the original pixel
                    // survives.
                    val orgAlpha = orgColor and -0x1000000
                    // 16777215 is 0x00FFFFFF: the target keeps its RGB and takes the original's
                    // alpha.
                    pixels[index] = (pixels[index] and 16777215) or orgAlpha
                }
            }
            // The result is a new bitmap; neither input is changed or recycled.
            val bmpTarget = Bitmap.createBitmap(width, height, config)
            bmpTarget.setPixels(pixels, 0, width, 0, 0, width, height)
            bmpTarget
        } else {
            null
        }
    }

    /**
     * 把Bitmap转为黑白Mask
     * 把透明部分变为白色，有内容部分变为黑色
     */
    fun convertToBlackWhiteMask(bitmap: Bitmap, config: Bitmap.Config = Bitmap.Config.RGB_565): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val index = y * width + x
                // shr is an arithmetic shift, so alpha2 is 0 only for fully transparent pixels;
                // any other alpha gives a nonzero value.
                val alpha = pixels[index] and -0x1000000
                val alpha2 = alpha shr 24
                // Transparent pixels become opaque white (-0x1 is 0xFFFFFFFF); all others become
                // 0, which reads as black in the default RGB_565 because that format keeps no
                // alpha.
                pixels[index] = if (alpha2 == 0) -0x1 else 0
            }
        }
        val bitmap2 = Bitmap.createBitmap(width, height, config)
        bitmap2.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap2
    }

    /**
     * 把Bitmap以最小边对中裁剪为正方形
     */
    fun cropCenterSquareByMinSide(bitmap: Bitmap, recycle: Boolean = false): Bitmap {
        // The longer side is trimmed equally from both ends, keeping the middle.
        val srcWidth = bitmap.width
        val srcHeight = bitmap.height
        // A square input is returned as the same instance and is never recycled, even when recycle
        // is true.
        return if (srcWidth == srcHeight) {
            bitmap
        } else {
            val sideLen = min(srcWidth, srcHeight)
            val width = sideLen
            val height = sideLen
            val newBmp = Bitmap.createBitmap(width, height, getBitmapConfig(bitmap))
            // The offsets are zero or negative: for a 300x200 image xOffset is (200-300)/2 = -50,
            // so drawing shifted left by 50 leaves the middle 200 columns in the square.
            val xOffset = (width - srcWidth) / 2
            val yOffset = (height - srcHeight) / 2
            val canvas = Canvas(newBmp)
            canvas.translate(xOffset.toFloat(), yOffset.toFloat())
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, Paint(Paint.FILTER_BITMAP_FLAG))
            if (recycle) {
                // The source is recycled only after it has been drawn into the new bitmap.
                bitmap.recycle()
            }
            newBmp
        }
    }

    fun getBitmapConfig(bitmap: Bitmap): Bitmap.Config {
        // config can be null, for instance on some formats; ARGB_8888 is used as the fallback.
        return bitmap.config ?: Bitmap.Config.ARGB_8888
    }

    /**
     * Only a bounds decode is run, so no pixel memory is allocated; an exception while opening or
     * reading logs at debug level and returns null.
     */
    fun getBitmapSize(uri: Uri) : Point? {
        return try {
            val ins = AppContextHolder.getContext().contentResolver.openInputStream(uri)
            val options = BitmapFactory.Options().also {
                it.inJustDecodeBounds = true
            }
            // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeStream(ins,null, options)
            ins?.close()
            // For data BitmapFactory cannot read, the point holds whatever out values the failed
            // bounds decode left, not null.
            Point(options.outWidth,options.outHeight)
        }catch (t:Throwable) {
            LoggerProvider.getLogger().debug { t.toString() }
            null
        }
    }

    /**
     * 从文件中读取Bitmap，返回null代表不存在或读取失败
     */
    fun loadBitmapFromFile(filePath: String?, maxWidth: Int = -1, maxHeight: Int = -1): Bitmap? {
        // A missing file returns null before any stream is opened.
        if (!FileUtil.exists(filePath)) {
            return null
        }
        var bitmap: Bitmap? = null
        var inputStream: InputStream? = null
        try {
            inputStream = StreamUtils.getInputStreamFromFile(filePath)
            // The limits apply only when both are given; with either left at -1 the whole image is
            // decoded at full size.
            if (maxWidth != -1 && maxHeight != -1) {
                val options = BitmapFactory.Options()
                options.inScaled = false
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                options.inJustDecodeBounds = true
                // This bounds pass reads through the stream, so a second stream is opened below
                // for the real decode.
                BitmapFactory.decodeStream(inputStream, Rect(), options)
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The first stream was closed just above; this new one is the one closed in
                // finally.
                inputStream = StreamUtils.getInputStreamFromFile(filePath)
                bitmap = loadBitmapFromStream(inputStream, options, maxWidth, maxHeight)
            } else {
                // An IOException from opening either stream is swallowed, leaving bitmap null.
                bitmap = loadBitmapFromStream(inputStream)
            }
        } catch (e: IOException) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                }
            }
        }
        return bitmap
    }

    /**
     * 从Resource中获取Bitmap，返回null代表读取失败
     */
    fun loadBitmapFromSource(resource: Resources, resId: Int): Bitmap? {
        // inScaled false keeps the resource's pixel size instead of scaling it to the screen
        // density.
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inScaled = false
        options.inPurgeable = true
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeResource(resource, resId, options)
        } catch (e: OutOfMemoryError) {
            bitmap = null
        }
        return bitmap
    }


    /**
     * 从输入流中读取Bitmap，返回null代表读取失败
     */
    fun loadBitmapFromStream(stream: InputStream?): Bitmap? {
        var bitmap: Bitmap? = null
        // A null stream returns null instead of being handed to the decoder.
        if (stream == null) {
            return null
        }
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inPurgeable = true
            options.inScaled = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // Decoding runs at full size with no sample size; running out of memory returns null.
            bitmap = BitmapFactory.decodeStream(stream, Rect(), options)
        } catch (e: OutOfMemoryError) {
            bitmap = null
        }
        return bitmap
    }

    /**
     * 把Bitmap存到本地
     */
    fun saveBitmap(
        bitmap: Bitmap,
        path: String,
        quality: Int = 80,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Boolean {
        // An unopenable path throws from this constructor instead of returning false.
        val stream = FileOutputStream(path)
        val res = bitmap.compress(format, quality, stream)
        // The stream is closed even when compress returns false, and that result is passed back to
        // the caller.
        stream.closeQuietly()
        return res
    }

    /**
     * Shrinks with aspect ratio kept so the bitmap fits inside maxWidth x maxHeight; a bitmap that
     * already fits, or has a zero side, is returned as the same instance.
     */
    fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        var destBitmap = bitmap
        if (bitmap.width > 0 && bitmap.height > 0) {
            val scaleW = bitmap.width.toFloat() / maxWidth.toFloat()
            val scaleH = bitmap.height.toFloat() / maxHeight.toFloat()
            val maxScale = Math.max(scaleW, scaleH)
            // Example: 4000x2000 into 1000x1000 gives scaleW 4 and scaleH 2; scaleW is larger, so
            // the result is 1000 wide and 2000/4 = 500 high.
            if (maxScale > 1.0f) {
                var newW = maxWidth
                var newH = maxHeight
                if (scaleW > scaleH) {
                    newH = (bitmap.height.toFloat() / scaleW).toInt()
                } else {
                    newW = (bitmap.width.toFloat() / scaleH).toInt()
                }
                // The input is not recycled; when a new bitmap is made, the caller owns both.
                destBitmap = Bitmap.createScaledBitmap(destBitmap, newW, newH, true)
            }
        }
        return destBitmap
    }

    /**
     * Always writes JPEG at quality 100 and creates missing parent directories first; any
     * throwable is logged and turns into false.
     */
    fun writeBitmapToFile(bitmap: Bitmap, path: String, isRecycle: Boolean = false): Boolean {
        val file = File(path)
        return try {
            val fileParent: File? = file.getParentFile()
            if (fileParent != null) {
                if (!fileParent.exists()) {
                    fileParent.mkdirs()
                }
            }
            file.outputStream().use { os ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                // Recycling happens after compress has finished reading the pixels, so the encoded
                // data is already complete.
                if (isRecycle) {
                    bitmap.recycle()
                }
                os.flush()
            }
            LoggerProvider.getLogger().info("BitmapUtils") { "writeBitmapToFile Success:${file.absoluteFile}" }
            true
        } catch (t: Throwable) {
            LoggerProvider.getLogger().logWithStackTrace("BitmapUtils", "writeBitmapToFile Failed:${file.absoluteFile}", t)
            false
        }
    }

    /**
     * 把inputPath图片的颜色与缩放到同尺寸的sourcePath图片的透明度合成，
     * applyHdMix为true时再与sourcePath图片做alphaMix，最后以PNG写入outputPath
     */
    suspend fun writeEnhancedImage(inputPath:String,sourcePath:String,applyHdMix:Boolean,outputPath:String): Boolean {
        // Each early return recycles the bitmaps decoded so far; any throwable is logged and
        // returns false.
        return try {
            val options = BitmapFactory.Options().also {
                it.inJustDecodeBounds = false
                it.inPurgeable = true
                it.inScaled = false
                it.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888
            }
            // inputPath is decoded at full size with no sample size, and its size sets the output
            // size.
            val ori = BitmapFactory.decodeFile(inputPath, options)?:return false
            val size = BitmapDecoder.SizeLimit()
            val dstTemp = BitmapDecoder(size.maxWidth, size.maxHeight).decodeFile(sourcePath)?:return run {
                ori.recycle()
                false
            }
            // The source image is stretched to the input's exact size, which
            // convertTargetAlphaToOriginal requires.
            val dst = Bitmap.createScaledBitmap(dstTemp, ori.width,ori.height, true)
            // createScaledBitmap can hand back the same instance when sizes already match, so
            // dstTemp is recycled only when it is a separate bitmap.
            if (dst != dstTemp) {
                dstTemp.recycle()
            }
            // The result has ori's colours with dst's alpha; ori is not read after this and is
            // recycled.
            val dstBitmap = BitmapUtils.convertTargetAlphaToOriginal(ori, dst)
            ori.recycle()
            dstBitmap?:return run {
                dst.recycle()
                false
            }

            // dstBitmap is recycled right after this call; the steps below read only nativeBitmap
            // and dst.
            val nativeBitmap = NativeBitmap.createBitmap(dstBitmap)
            dstBitmap.recycle()
            // Only with applyHdMix is a second native bitmap built from dst and mixed with
            // nativeBitmap at 0.7; dst is recycled right after.
            val beforeDst = if (applyHdMix) NativeBitmap.createBitmap(dst).apply {
                MixingUtil.alphaMix(nativeBitmap, this, 0.7f)
            } else {null}
            dst.recycle()

            // If nativeBitmap.image is null the output file is still created or truncated, and the
            // method goes on to return true.
            FileOutputStream(outputPath).use { stream ->
                nativeBitmap.image?.let { image ->
                    image.compressToStream(Bitmap.CompressFormat.PNG,100,stream,true)
                }
            }
            // Native bitmaps are released only after the PNG has been written.
            nativeBitmap.recycle()
            beforeDst?.recycle()
            true
        }catch (t: Throwable) {
            LoggerProvider.getLogger().logWithStackTrace("BitmapUtils", "writeEnhancedImage failed.", t)
            false
        }
    }

    /**
     * Same bounds-only read as the Uri version, for a file path.
     */
    fun getBitmapSize(path: String) : Point? {
        return try {
            val options = BitmapFactory.Options().also {
                it.inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, options)
            Point(options.outWidth,options.outHeight)
        }catch (t:Throwable) {
            LoggerProvider.getLogger().debug { t.toString() }
            null
        }
    }

}

/**
 * Returns a new bitmap of the receiver's size and never recycles the receiver.
 */
fun Bitmap.blur(radius: Int = 25): Bitmap {
    // Radius is clamped, so 0 acts as 1 and 100 as 25.
    val clampedRadius = radius.coerceIn(1, 25)
    val maxDimension = 1024

    // Resize first for large images
    val (scaled, wasScaled) = if (width > maxDimension || height > maxDimension) {
        // The longer side is brought to 1024: a 4096x2048 image becomes 1024x512 and is scaled
        // back to 4096x2048 after blurring, which cuts the work on large images.
        val scaleFactor = maxDimension.toFloat() / maxOf(width, height)
        val newWidth = (width * scaleFactor).toInt().coerceAtLeast(1)
        val newHeight = (height * scaleFactor).toInt().coerceAtLeast(1)
        Bitmap.createScaledBitmap(this, newWidth, newHeight, true) to true
    } else {
        this to false
    }

    // The blur is computed on the scaled copy when one was made.
    val blurred = stackBlur(scaled, clampedRadius)

    // The scaled copy is recycled only when it is a separate bitmap, never the receiver itself.
    return if (wasScaled) {
        if (scaled !== this) scaled.recycle()
        val finalBitmap = Bitmap.createScaledBitmap(blurred, width, height, true)
        blurred.recycle()
        finalBitmap
    } else {
        if (scaled !== this) scaled.recycle()
        blurred
    }
}

/**
 * Copies the pixels out, blurs them in place and writes them into a new bitmap with the same
 * config, or ARGB_8888 when config is null.
 */
private fun stackBlur(image: Bitmap, radius: Int): Bitmap {
    val width = image.width
    val height = image.height
    val result = image.config?.let { Bitmap.createBitmap(width, height, it) }
        ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val pixels = IntArray(width * height)
    image.getPixels(pixels, 0, width, 0, 0, width, height)

    stackBlurInner(pixels, width, height, radius)

    result.setPixels(pixels, 0, width, 0, 0, width, height)
    return result
}

/**
 * A separable box average: each output channel is the mean of 2r+1 neighbours, first along rows
 * into temp, then along columns back into pixels.
 */
private fun stackBlurInner(pixels: IntArray, width: Int, height: Int, radius: Int) {
    val r = radius.coerceIn(1, 25)
    val divisor = 2 * r + 1
    // Holds the row-blurred result so the column pass reads values that the horizontal pass has
    // finished writing.
    val temp = IntArray(pixels.size)
    
    // Horizontal pass
    for (y in 0 until height) {
        var sumR = 0
        var sumG = 0
        var sumB = 0

        // Primes the running sum with 2r+1 samples from -r-1 to r-1, clamped to the first and last
        // column, so the first step of the loop below shifts it to exactly -r..r.
        for (i in -r - 1 until r) {
            val x = max(0, min(width - 1, i))
            val pixel = pixels[y * width + x]
            sumR += (pixel shr 16) and 0xFF
            sumG += (pixel shr 8) and 0xFF
            sumB += pixel and 0xFF
        }

        // Each step drops column x-r-1 and adds x+r, both clamped to the edge; with r = 2 at x = 0
        // the window holds columns 0,0,0,1,2.
        for (x in 0 until width) {
            val removeX = max(0, x - r - 1)
            val addX = min(width - 1, x + r)

            val removePixel = pixels[y * width + removeX]
            val addPixel = pixels[y * width + addX]

            sumR += ((addPixel shr 16) and 0xFF) - ((removePixel shr 16) and 0xFF)
            sumG += ((addPixel shr 8) and 0xFF) - ((removePixel shr 8) and 0xFF)
            sumB += (addPixel and 0xFF) - (removePixel and 0xFF)

            // Integer division truncates toward zero, and alpha is set to 0xFF for every pixel, so
            // the blurred output is fully opaque.
            temp[y * width + x] = (0xFF shl 24) or
                    ((sumR / divisor).coerceIn(0, 255) shl 16) or
                    ((sumG / divisor).coerceIn(0, 255) shl 8) or
                    (sumB / divisor).coerceIn(0, 255)
        }
    }

    // Vertical pass
    for (x in 0 until width) {
        var sumR = 0
        var sumG = 0
        var sumB = 0

        // Same priming as the row pass, clamped to the first and last row.
        for (i in -r - 1 until r) {
            val y = max(0, min(height - 1, i))
            val pixel = temp[y * width + x]
            sumR += (pixel shr 16) and 0xFF
            sumG += (pixel shr 8) and 0xFF
            sumB += pixel and 0xFF
        }

        // The running sum moves down one row each step, dropping row y-r-1 and adding row y+r.
        for (y in 0 until height) {
            val removeY = max(0, y - r - 1)
            val addY = min(height - 1, y + r)

            val removePixel = temp[removeY * width + x]
            val addPixel = temp[addY * width + x]

            sumR += ((addPixel shr 16) and 0xFF) - ((removePixel shr 16) and 0xFF)
            sumG += ((addPixel shr 8) and 0xFF) - ((removePixel shr 8) and 0xFF)
            sumB += (addPixel and 0xFF) - (removePixel and 0xFF)

            // The final column means overwrite the caller's array, which stackBlur then writes
            // into the result bitmap.
            pixels[y * width + x] = (0xFF shl 24) or
                    ((sumR / divisor).coerceIn(0, 255) shl 16) or
                    ((sumG / divisor).coerceIn(0, 255) shl 8) or
                    (sumB / divisor).coerceIn(0, 255)
        }
    }
}
