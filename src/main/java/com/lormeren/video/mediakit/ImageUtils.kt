package com.lormeren.video.mediakit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

/**
 * Reads image files for the media kit.
 */
object ImageUtils {

    /** A decoded image, already turned upright, and the rotation that was applied in degrees. */
    class OrientedBitmap(val bitmap: Bitmap, val orientation: Int)

    /** [data] is null when the file could not be decoded. */
    class ReadResult(val data: OrientedBitmap?)

    /**
     * Decodes the file at [path] and rotates it by its EXIF orientation, so width and height are
     * those of the image as shown.
     */
    fun readBitmapFromPathWithOrientation(context: Context, path: String): ReadResult {
        val decoded = BitmapFactory.decodeFile(path) ?: return ReadResult(null)
        val degrees = runCatching { ExifInterface(path).rotationDegrees }.getOrDefault(0)
        if (degrees == 0) return ReadResult(OrientedBitmap(decoded, 0))
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        val upright = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        if (upright !== decoded) decoded.recycle()
        return ReadResult(OrientedBitmap(upright, degrees))
    }
}
