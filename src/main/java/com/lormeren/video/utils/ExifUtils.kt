/*
 * Helpers that open an image by file path with androidx ExifInterface, change or read individual
 * tags, and write changes back into the same file with saveAttributes. Each method builds its own
 * ExifInterface, so nothing is cached or shared between calls, and no call order is required. I/O
 * failures are logged and swallowed rather than returned. getExifOrientation reads from a content
 * Uri through the application context and turns the orientation tag into a clockwise rotation in
 * degrees. The image description tag carries an id string and the file source tag carries a digest
 * string; each has a matching getter.
 */
package com.lormeren.video.utils

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import appcontext.AppContextHolder
import java.io.IOException

object ExifUtils {
    private const val TAG_SOFTWARE = "Software"
    private const val TAG = "EXIF"

    /**
     * Writes the integer as its decimal string through the String overload, so both overloads
     * store the same text.
     */
    @Suppress("SameParameterValue")
    fun setAndSaveExif(
        path: String?,
        tag: String?,
        value: Int
    ) = setAndSaveExif(path, tag, value.toString())

    /**
     *
     * @param tag
     * TAG_XXX 的标记值 放在 ExifInterface 这个类里面
     */
    fun setAndSaveExif(
        path: String?,
        tag: String?,
        value: String?
    ) {
        // Only IOException is caught, so a null path or tag makes the !! operators throw a
        // NullPointerException that reaches the caller.
        try {
            val exif = ExifInterface(path!!)
            exif.setAttribute(tag!!, value)
            exif.saveAttributes()
        } catch (e: IOException) {
            Log.w(TAG, e)
            Log.d(TAG, "无法保存EXIF")
        }
    }

    /**
     * Opens the file and saves it with no attribute changed, so the file is rewritten with the
     * tags ExifInterface parsed; catching Exception also absorbs a null path.
     */
    fun setExifMyxj(path: String?) {
        try {
            val exif = ExifInterface(path!!)
            exif.saveAttributes()
        } catch (e: Exception) {
            Log.w(TAG, e)
            Log.d(TAG, "无法保存EXIF")
        }
    }

    /**
     * 将原始图片的exif修改为自身
     */
    fun setExifMyxjOriginalImage(path: String?) {
        // Make and model become this device's Build values and orientation becomes normal; pixel
        // data is not touched, so only the stored tag changes.
        try {
            val exif = ExifInterface(path!!)
            exif.setAttribute(
                ExifInterface.TAG_MAKE,
                Build.MANUFACTURER.toString()
            )
            exif.setAttribute(
                ExifInterface.TAG_MODEL,
                Build.MODEL.toString()
            )
            exif.setAttribute(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL.toString()
            )
            exif.saveAttributes()
        } catch (e: Exception) {
            Log.w(TAG, e)
            Log.d(TAG, "无法保存EXIF")
        }
    }

    /**
     * 将方向值替换为对应的另一个方向值并保存
     */
    @Suppress("unused")
    fun setExifMyxjWithResetOrientation(path: String?) {
        try {
            val exif = ExifInterface(path!!)
            var before = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                -1
            )
            Log.d("cpy", """exif:$before""")

            @Suppress("DEPRECATION")
            before = when (before) {
                ExifInterface.ORIENTATION_UNDEFINED,
                ExifInterface.ORIENTATION_NORMAL -> ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> ExifInterface.ORIENTATION_NORMAL
                ExifInterface.ORIENTATION_ROTATE_270 -> ExifInterface.ORIENTATION_TRANSPOSE
                ExifInterface.ORIENTATION_ROTATE_180 -> ExifInterface.ORIENTATION_FLIP_VERTICAL
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> ExifInterface.ORIENTATION_ROTATE_180

                ExifInterface.ORIENTATION_TRANSPOSE -> ExifInterface.ORIENTATION_ROTATE_270
                ExifInterface.ORIENTATION_ROTATE_90 -> ExifInterface.ORIENTATION_TRANSVERSE
                ExifInterface.ORIENTATION_TRANSVERSE -> ExifInterface.ORIENTATION_ROTATE_90
                else -> before
            }

            Log.d("cpy", """after exif:$before""")
            exif.setAttribute(
                ExifInterface.TAG_ORIENTATION,
                before.toString()
            )

            exif.saveAttributes()
        } catch (e: Exception) {
            Log.w(TAG, e)
            Log.d(TAG, "无法保存EXIF")
        }
    }

    /**
     * The integer is stored as given with no range check, so the caller must pass one of the
     * ExifInterface ORIENTATION constants.
     */
    fun setExifOrientation(
        filepath: String?,
        orientationExif: Int
    ) {
        try {
            val exif = ExifInterface(filepath!!)
            exif.setAttribute(
                ExifInterface.TAG_ORIENTATION,
                orientationExif.toString()
            )
            exif.saveAttributes()
        } catch (e: IOException) {
            Log.e(TAG, "cannot set exif", e)
        }
    }

    fun setExifFrDetectIds(
        filepath: String?,
        sqlIds: String?
    ) {
        try {
            val exif = ExifInterface(filepath!!)
            // Reading this back is done by getExifFrDetectIds.
            exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, sqlIds)
            exif.saveAttributes()
        } catch (e: IOException) {
            Log.e(TAG, "cannot set exif", e)
        }
    }

    fun setExifBPFileSource(
        filepath: String?,
        imgMd5: String?
    ) {
        // Null or empty path or digest returns before the file is opened, so nothing is written.
        if (TextUtils.isEmpty(filepath) || TextUtils.isEmpty(imgMd5)) return
        try {
            val exif = ExifInterface(filepath!!)
            // Reading this back is done by getExifImageId.
            exif.setAttribute(ExifInterface.TAG_FILE_SOURCE, imgMd5)
            exif.saveAttributes()
        } catch (e: IOException) {
            Log.e(TAG, "cannot set file source exif", e)
        }
    }

    fun getExifFrDetectIds(filepath: String?): String? {
        // An empty path, an unreadable file or a missing tag all yield null, unlike
        // getExifImageId, which returns an empty string for an empty path or a read failure.
        if (TextUtils.isEmpty(filepath)) return null
        return try {
            ExifInterface(filepath!!)
                .getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)
        } catch (e: Exception) {
            Log.e(TAG, "cannot read file source exif", e)
            null
        }
    }

    fun getExifImageId(filepath: String?): String? {
        // A readable file without the tag still yields null from getAttribute, so callers can
        // receive either "" or null.
        return if (TextUtils.isEmpty(filepath)) ""
        else try {
            ExifInterface(filepath!!)
                .getAttribute(ExifInterface.TAG_FILE_SOURCE)
        } catch (e: Exception) {
            Log.e(TAG, "cannot read file source exif", e)
            ""
        }
    }

    fun getExifMsgAll(path: String?) {
        try {
            val exif = ExifInterface(path!!)
            // Missing tags are concatenated as the text null; the values are only logged, and
            // nothing is returned.
            Log.i(
                "cpy",
                "make:" + exif.getAttribute(ExifInterface.TAG_MAKE) +
                        "model:" + exif.getAttribute(ExifInterface.TAG_MODEL) +
                        "software:" + exif.getAttribute(ExifInterface.TAG_SOFTWARE) +
                        "orientation:" + exif.getAttribute(ExifInterface.TAG_ORIENTATION) +
                        "flash:" + exif.getAttribute(ExifInterface.TAG_FLASH)
            )
        } catch (e: Exception) {
            Log.w(TAG, e)
            Log.d(TAG, "无法保存EXIF")
        }
    }

    fun getExifOrientation(uri: Uri): Int {
        var exif: ExifInterface? = null
        try {
            // The stream is closed in the finally block right after ExifInterface has parsed it;
            // an IOException leaves exif null and the method returns 0.
            val stream = AppContextHolder.getContext()
                .contentResolver.openInputStream(uri)
            if (stream != null) {
                try {
                    exif = ExifInterface(stream)
                } finally {
                    stream.close()
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "cannot read exif", e)
        }
        var degree = 0
        if (exif != null) {
            val orientation =
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)

            if (orientation != -1) {
                // Mirrored orientations are reported with the rotation they carry, for example
                // TRANSPOSE gives 90 and FLIP_VERTICAL gives 180; a missing tag (-1), NORMAL,
                // FLIP_HORIZONTAL and unknown values give 0.
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90,
                    ExifInterface.ORIENTATION_TRANSPOSE -> 90
                    ExifInterface.ORIENTATION_ROTATE_180,
                    ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                    ExifInterface.ORIENTATION_ROTATE_270,
                    ExifInterface.ORIENTATION_TRANSVERSE -> 270
                    else -> 0
                }
            }
        }
        return degree
    }
}
