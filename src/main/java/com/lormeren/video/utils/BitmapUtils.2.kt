package com.lormeren.video.utils

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

/**
 * Returns a new bitmap the size of the receiver, and the receiver is never recycled. The radius is
 * clamped to 1..25.
 */
fun Bitmap.blur(radius: Int = 25): Bitmap {
    val clampedRadius = radius.coerceIn(1, 25)
    val maxDimension = 1024

    // Resize first for large images
    val (scaled, wasScaled) = if (width > maxDimension || height > maxDimension) {
        // The longest side becomes 1024. For example, 4096x2048 scales by 0.25 to 1024x512, is
        // blurred at that size, then is scaled back up.
        val scaleFactor = maxDimension.toFloat() / maxOf(width, height)
        val newWidth = (width * scaleFactor).toInt().coerceAtLeast(1)
        val newHeight = (height * scaleFactor).toInt().coerceAtLeast(1)
        Bitmap.createScaledBitmap(this, newWidth, newHeight, true) to true
    } else {
        this to false
    }

    val blurred = stackBlur(scaled, clampedRadius)

    return if (wasScaled) {
        // createScaledBitmap can hand back its own source, so this check keeps the caller's bitmap
        // from being recycled.
        if (scaled !== this) scaled.recycle()
        val finalBitmap = Bitmap.createScaledBitmap(blurred, width, height, true)
        blurred.recycle()
        finalBitmap
    } else {
        if (scaled !== this) scaled.recycle()
        blurred
    }
}

private fun stackBlur(image: Bitmap, radius: Int): Bitmap {
    val width = image.width
    val height = image.height
    // The source config is kept, and a null config falls back to ARGB_8888.
    val result = image.config?.let { Bitmap.createBitmap(width, height, it) }
        ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val pixels = IntArray(width * height)
    image.getPixels(pixels, 0, width, 0, 0, width, height)

    stackBlurInner(pixels, width, height, radius)

    result.setPixels(pixels, 0, width, 0, 0, width, height)
    return result
}

/**
 * Box blur in two passes: rows go into temp, then columns go back into pixels. A read past an edge
 * uses the edge pixel. Sums peak at 51 * 255, well within Int.
 */
private fun stackBlurInner(pixels: IntArray, width: Int, height: Int, radius: Int) {
    val r = radius.coerceIn(1, 25)
    // This is the window width. For example, r = 25 gives 51.
    val divisor = 2 * r + 1
    val temp = IntArray(pixels.size)
    
    // Horizontal pass
    for (y in 0 until height) {
        var sumR = 0
        var sumG = 0
        var sumB = 0

        for (i in -r..r) {
            val x = max(0, min(width - 1, i))
            val pixel = pixels[y * width + x]
            sumR += (pixel shr 16) and 0xFF
            sumG += (pixel shr 8) and 0xFF
            sumB += pixel and 0xFF
        }

        for (x in 0 until width) {
            val removeX = max(0, x - r - 1)
            val addX = min(width - 1, x + r)

            val removePixel = pixels[y * width + removeX]
            val addPixel = pixels[y * width + addX]

            sumR += ((addPixel shr 16) and 0xFF) - ((removePixel shr 16) and 0xFF)
            sumG += ((addPixel shr 8) and 0xFF) - ((removePixel shr 8) and 0xFF)
            sumB += (addPixel and 0xFF) - (removePixel and 0xFF)

            // Alpha is written as 0xFF, so the output is opaque whatever the input alpha.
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

        for (i in -r..r) {
            val y = max(0, min(height - 1, i))
            val pixel = temp[y * width + x]
            sumR += (pixel shr 16) and 0xFF
            sumG += (pixel shr 8) and 0xFF
            sumB += pixel and 0xFF
        }

        for (y in 0 until height) {
            val removeY = max(0, y - r - 1)
            val addY = min(height - 1, y + r)

            val removePixel = temp[removeY * width + x]
            val addPixel = temp[addY * width + x]

            sumR += ((addPixel shr 16) and 0xFF) - ((removePixel shr 16) and 0xFF)
            sumG += ((addPixel shr 8) and 0xFF) - ((removePixel shr 8) and 0xFF)
            sumB += (addPixel and 0xFF) - (removePixel and 0xFF)

            pixels[y * width + x] = (0xFF shl 24) or
                    ((sumR / divisor).coerceIn(0, 255) shl 16) or
                    ((sumG / divisor).coerceIn(0, 255) shl 8) or
                    (sumB / divisor).coerceIn(0, 255)
        }
    }
}
